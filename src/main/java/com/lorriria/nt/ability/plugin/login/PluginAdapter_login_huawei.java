/*
 * Runs sign-in and update checks through the Huawei HMS account, games and update SDKs for the
 * login plugin. A login call stores its callback and initialises the games client once. It then
 * tries a silent sign-in and falls back to the interactive sign-in screen, whose result returns
 * through onActivityResult. Finally it loads the current player and reports success or failure.
 * The hasInit flag and mLoginCallback are shared by these asynchronous steps, and the buoy float
 * window follows the activity lifecycle only after initialisation has succeeded.
 */
package com.lorriria.nt.ability.plugin.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.lorriria.core.Callback;
import com.lorriria.modolibrary.R;
import com.lorriria.nt.module.base.dialog.BasicAlertDialog;
import com.safedk.android.utils.Logger;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import org.json.JSONException;

public class PluginAdapter_login_huawei extends PluginAdapter_login_base {

    /**
     * Login payload placed in Result_login.data; getCurrentPlayer fills it from the signed-in
     * Player, with isAuth and newType both set to 1 and ts taken from the player's sign timestamp.
     */
    public static class HuaWeiResult {
        public String displayName;
        public String gameAuthSign;
        public int isAuth;
        public int newType;
        public String playerId;
        public int playerLevel;
        public String ts;

        public HuaWeiResult(String displayName, String gameAuthSign, int isAuth, int newType, String playerId, int playerLevel, String ts) {
            this.displayName = displayName;
            this.gameAuthSign = gameAuthSign;
            this.isAuth = isAuth;
            this.newType = newType;
            this.playerId = playerId;
            this.playerLevel = playerLevel;
            this.ts = ts;
        }
    }

    private static final String TAG = "PluginAdapter_huawei";
    /**
     * Set only by the init task's listeners, so it stays false while init is pending or after it
     * failed, and the next login retries init.
     */
    private boolean hasInit = false;
    /**
     * Request code sent with the sign-in intent; onActivityResult acts only on results carrying
     * this code.
     */
    private static final int SIGN_IN_INTENT = 3000;
    /**
     * Replaced on every login call, so init, sign-in and player tasks that finish later report to
     * whichever callback was stored last.
     */
    private Callback<Plugin_login.Result_login> mLoginCallback;


    @Override
    protected void setDefaultMsg(Context context) {
        super.setDefaultMsg(context);
        mDefaultMsg.put(1001, "huawei_login_init_failed");
        mDefaultMsg.put(1002, "huawei_login_failed");
        mDefaultMsg.put(1003, "huawei_login_result_is_empty");
        mDefaultMsg.put(1004, "huawei_login_result_failed");
    }

    {
        // Identity fields inherited from the base class; apiList names the two calls this adapter
        // serves.
        classPath2CheckEnabled = "com.huawei.hms.support.account.request.AccountAuthParams";
        name = "huawei";
        version = "1.0.0";
        apiList.add("login");
        apiList.add("checkUpdate");
    }

    private void doInit(final Activity activity) {
        // The anti-addiction exit callback ends the whole process with System.exit(0) instead of
        // returning to the caller.
        AppParams params = new AppParams(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM, new AntiAddictionCallback() {
            @Override
            public void onExit() {
                System.exit(0);
            }
        });
        JosAppsClient appsClient = JosApps.getJosAppsClient(activity);
        Task<Void> task = appsClient.init(params);
        // Sign-in and the float window wait for this success listener, so they run only after init
        // completed; on failure the callback gets 1001 and hasInit stays false.
        task.addOnSuccessListener((v) -> {
            hasInit = true;
            huaweiLogin(activity);
            Games.getBuoyClient(activity).showFloatWindow();
        }).addOnFailureListener((e) -> {
            hasInit = false;
            mLoginCallback.fail(new Msg_login(getSubMsgCodeByOriginCode(1001)));
        });
    }

    public void login(Activity activity, Plugin_login.Opt_login loginConfig, Callback<Plugin_login.Result_login> callback) {
        mLoginCallback = callback;
        // The first call, or any call after a failed init, goes through doInit, which signs in on
        // success; later calls sign in directly.
        if (!hasInit) {
            doInit(activity);
        } else {
            huaweiLogin(activity);
        }
    }

    //login logic
    final void huaweiLogin(Activity activity) {
        // Silent sign-in needs no UI; success moves straight on to loading the player.
        Task<AuthHuaweiId> task = HuaweiIdAuthManager.getService(activity, getHuaweiIdParams()).silentSignIn();
        task.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId authHuaweiId) {
                //get current player
                getCurrentPlayer(activity);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only an ApiException leads to the interactive sign-in screen; other exception
                // types go no further.
                if (e instanceof ApiException) {
                    signInNewWay(activity);
                }
            }
        });
    }

    //Falls back to the interactive sign-in screen using the getSignInIntent() method of HuaweiIdAuthService.
    public void signInNewWay(Activity activity) {
        // The screen's outcome returns through onActivityResult with request code SIGN_IN_INTENT
        // and is handled by handleSignInResult.
        Intent intent = HuaweiIdAuthManager.getService(activity, getHuaweiIdParams()).getSignInIntent();
        startActivityForResultWithSafeDk(activity, intent, SIGN_IN_INTENT);
    }

    //getPlayerInfo
    public void getCurrentPlayer(Activity activity) {
        // The listeners of getGamePlayer do nothing, so only the getCurrentPlayer task below
        // decides the result.
        getGamePlayer(activity);
        Task<Player> playerTask = Games.getPlayersClient(activity).getCurrentPlayer();
        playerTask.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                String gameName = player.getDisplayName();
                String gameSign = player.getPlayerSign();
                String playerId = player.getPlayerId();
                int playerLevel = player.getLevel();
                String ts = player.getSignTs();
                if(mLoginCallback != null) {
                    Plugin_login.Result_login loginData = new Plugin_login.Result_login(new HuaWeiResult(gameName, gameSign, 1, 1, playerId, playerLevel, ts));
                    mLoginCallback.success(loginData);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    int errCode = ((ApiException)e).getStatusCode();
                    // Status 7018 starts doInit again, which on success repeats the silent sign-in
                    // and player fetch; the 1002 failure below is still reported for this attempt.
                    if (errCode == 7018) {
                        doInit(activity);
                    }
                }
                if(mLoginCallback != null) {
                    mLoginCallback.fail(new Msg_login(getSubMsgCodeByOriginCode(1002), "currentPlayer fail=" + e.toString()));
                }
            }
        });
    }

    public HuaweiIdAuthParams getHuaweiIdParams() {
        // Built fresh from the games default parameters on each call, so silentSignIn and
        // getSignInIntent use identical parameters.
        HuaweiIdAuthParamsHelper authParamsHelper = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME);
        HuaweiIdAuthParams authParams = authParamsHelper.createParams();
        return authParams;
    }

    @Override
    protected void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results with any other request code are ignored here.
        if (SIGN_IN_INTENT == requestCode) {
            handleSignInResult(data, activity);
        }
    }

    @Override
    protected void onResume(Activity activity) {
        super.onResume(activity);
        // The float window is toggled only once init has succeeded; before that, resume and pause
        // run only the base behaviour.
        if(hasInit){
            Games.getBuoyClient(activity).showFloatWindow();
        }
    }

    @Override
    protected void onPause(Activity activity) {
        super.onPause(activity);
        if(hasInit){
            Games.getBuoyClient(activity).hideFloatWindow();
        }
    }

    private void handleSignInResult(Intent data, Activity activity) {
        if (data == null) {
            return;
        }
        // The sign-in screen returns its outcome as a JSON string under this extra; null data
        // returns without calling the callback, and an empty string reports 1003.
        String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        if (TextUtils.isEmpty(jsonSignInResult)) {
            mLoginCallback.fail(new Msg_login(getSubMsgCodeByOriginCode(1003)));
            return;
        }
        try {
            HuaweiIdAuthResult signInResult = new HuaweiIdAuthResult().fromJson(jsonSignInResult);
            // Status 0 continues to the player fetch, 2012 shows the dialog below, and any other
            // status reports 1004 with the code in the message, e.g. status 2002 gives
            // "statusCode=2002".
            if (0 == signInResult.getStatus().getStatusCode()) {
                getCurrentPlayer(activity);
            } else if (2012 == signInResult.getStatus().getStatusCode()) {
                // The dialog is built on the UI thread and cannot be cancelled, so the user must
                // choose exit, which ends the process, or sign in, which restarts at the silent
                // sign-in step.
                activity.runOnUiThread(() -> {
                    //Status 2012: let the user sign in again or exit the game.
                    new BasicAlertDialog(activity).builder()
                            .setTitle(activity.getString(R.string.login_game_title))
                            .setMsg(activity.getString(R.string.login_game_summary))
                            .setCancelable(false)
                            .setNegativeButton(activity.getString(R.string.exit_btn_text), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    System.exit(0);
                                }
                            })
                            .setPositiveButton(activity.getString(R.string.login_btn_text), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    huaweiLogin(activity);
                                }
                            }).show();
                });
            } else {
                mLoginCallback.fail(new Msg_login(getSubMsgCodeByOriginCode(1004), "statusCode=" + signInResult.getStatus().getStatusCode()));
            }
        } catch (JSONException e) { }
    }

    public void getGamePlayer(Activity activity) {
        Task<Player> playerTask = Games.getPlayersClient(activity).getGamePlayer();
        playerTask.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) { }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) { }
        });
    }

    public void checkUpdate(Activity activity, Plugin_login.Opt_checkUpdate opt, Callback<Plugin_login.Result_checkUpdate> callback) {
        // Only opt.mustBtnOne is used; it reaches showUpdateDialog when an update is found.
        JosApps.getAppUpdateClient(activity).checkAppUpdate(activity, new HuaweiUpdateCallback(activity, opt.mustBtnOne, callback));
    }

    public static void startActivityForResultWithSafeDk(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        // A null intent returns without starting anything, so no result will reach
        // onActivityResult.
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Holds the context weakly so a pending update check does not keep the activity reachable; if
     * the context was collected, the dialog is skipped but the callback still runs.
     */
    private static class HuaweiUpdateCallback implements CheckUpdateCallBack {

        private final WeakReference<Context> mContextWeakReference;
        private final boolean mustBtnOne;
        private final Callback<Plugin_login.Result_checkUpdate> callback;

        public HuaweiUpdateCallback(Context context, boolean mustBtnOne, Callback<Plugin_login.Result_checkUpdate> callback) {
            this.mContextWeakReference = new WeakReference<>(context);
            this.mustBtnOne = mustBtnOne;
            this.callback = callback;
        }

        @Override
        public void onUpdateInfo(Intent data) {
            if (data != null) {
                // to check result code
                int rtnCode = data.getIntExtra("failcause", -99);
                // to check fail message
                String rtnMessage = data.getStringExtra("failreason");

                // Obtain the status of the update check.
                int status = data.getIntExtra("status", -99);
                Log.i(TAG, "check update status is:"+status);
                Log.i(TAG, "rtnCode = " + rtnCode + "rtnMessage = " + rtnMessage);
                Serializable info = data.getSerializableExtra("updatesdk_update_info");
                // Only an ApkUpgradeInfo in this extra counts as a new version, and only then is
                // the update dialog shown.
                if (info instanceof ApkUpgradeInfo) {
                    Context context = mContextWeakReference.get();
                    if (context != null) {
                        JosApps.getAppUpdateClient(context).showUpdateDialog(context, (ApkUpgradeInfo) info, mustBtnOne);
                    }
                    Log.i(TAG, "check update success and there is a new update");
                }
            }
            // Success with status 1 is reported on every onUpdateInfo call, whether data was null,
            // an update was found or none was.
            callback.success(new Plugin_login.Result_checkUpdate(1));
        }

        @Override
        public void onMarketInstallInfo(Intent intent) { }

        @Override
        public void onMarketStoreError(int responseCode) {
            // The store error callbacks only log, so the caller's callback is not called on these
            // paths.
            Log.e(TAG, "onMarketStoreError, code: " + responseCode); }

        @Override
        public void onUpdateStoreError(int responseCode) { Log.e(TAG, "onUpdateStoreError, code: " + responseCode); }
    }
}
