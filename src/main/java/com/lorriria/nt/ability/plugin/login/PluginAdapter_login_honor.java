/*
 * Logs the player in through the game-center SDK (GCJointSdk). login checks for an app id, hands
 * the Application to the SDK the first time it runs, then initialises the SDK with the app id, cp
 * id, log flag and an anti-addiction exit handler. The SDK's JSON result is turned into a
 * HonorUserInfoBean on success, or into an error JSON on failure. A back press shows an exit
 * confirmation that ends the process.
 */
package com.lorriria.nt.ability.plugin.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.gcjointsdk.sdk.AppParams;
import com.hihonor.gamecenter.gcjointsdk.sdk.GCJointSdk;
import com.hihonor.gamecenter.gcjointsdk.sdk.callback.AntiAddictionCallback;
import com.lorriria.core.Callback;
import com.lorriria.modolibrary.R;
import com.lorriria.nt.ability.plugin.login.Plugin_login.Opt_login;
import com.lorriria.nt.ability.plugin.login.Plugin_login.Result_login;
import com.lorriria.nt.ability.plugin.login.bean.HonorUserInfoBean;
import com.lorriria.nt.module.base.dialog.BasicAlertDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 荣耀登录
 */
public class PluginAdapter_login_honor extends PluginAdapter_login_base {
    private String TAG = PluginAdapter_login_honor.class.getSimpleName();
    /**
     * Failure code for a login the user cancelled; onFailure sends no callback for it.
     */
    private static final int HONOR_CANCEL_LOGIN = 207013;//主动取消登录

    public PluginAdapter_login_honor() {
        // Fully qualified SDK entry class name, handed to the base class through
        // classPath2CheckEnabled.
        classPath2CheckEnabled = "com.hihonor.gamecenter.gcjointsdk.sdk.GCJointSdk";
        name = "honor";
        version = "1.0.0";
        apiList.add("login");
    }

    /**
     * Set to true only inside the runnable posted by doInit. Called from the UI thread,
     * runOnUiThread runs that runnable at once; from another thread, it runs later.
     */
    private boolean hasInit = false;

    //通过activity的实例setApplication
    private void doInit(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GCJointSdk.setApplication(activity.getApplication());
                hasInit = true;
            }
        });
    }

    @Override
    protected void setDefaultMsg(Context context) {
        super.setDefaultMsg(context);
        // Codes 21001 and 21002 are the ones login passes to getSubMsgCodeByOriginCode, for an
        // empty app id and for an anti-addiction exit.
        mDefaultMsg.put(21001, "honor_login_appid_empty");
        mDefaultMsg.put(21002, "honor_login_exit");
    }

    /**
     * 使用荣耀游戏中心SDK登录
     */
    public void login(Activity activity, Opt_login opt, Callback<Result_login> callback) {
        Log.i(TAG, "荣耀登录:" + opt.honorAppId);

        // honorAppId must be non-null. An empty id fails with code 21001 and returns before any
        // SDK call.
        if (opt.honorAppId.isEmpty()) {
            callback.fail(new Msg_login(getSubMsgCodeByOriginCode(21001)));
            return;
        }

        // Only the first login hands the Application to the SDK; later calls skip this step.
        if (!hasInit) {
            doInit(activity);
        }

        //初始化appid
        GCJointSdk.init(new AppParams.Builder()
                .setAppId(opt.honorAppId)
                .setCpId(opt.honorCpId)
                .setEnableLog(opt.honorIsdebug)
                .setShowReconfirmLoginDialog(true)
                .setAntiAddictionCallback(new AntiAddictionCallback() {
                    @Override
                    public void onExit() {
                        // Reports failure code 21002 to the caller, then System.exit(0) ends the
                        // whole process.
                        if (callback != null) {
                            callback.fail(new Msg_login(getSubMsgCodeByOriginCode(21002)));
                        }
                        System.exit(0);
                    }
                }).build(), new APICallback() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "onSuccess result:" + result);
                try {
                    // The result must contain token, openid, unionId and displayName; a missing
                    // key raises JSONException, which is rethrown unchecked.
                    JSONObject jsonObj = new JSONObject(result);
                    HonorUserInfoBean honorUserInfoBean = new HonorUserInfoBean(
                            jsonObj.getString("token"),
                            jsonObj.getString("openid"),
                            jsonObj.getString("unionId"),
                            jsonObj.getString("displayName")
                    );
                    if (callback != null) {
                        callback.success(new Result_login(honorUserInfoBean));
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                Log.i(TAG, "loginFail:" + errorCode + " ,errorMessage:" + errorMessage);
                // Any other error fails once, with the code honor_login_error and the raw code and
                // message as JSON.
                if (errorCode != HONOR_CANCEL_LOGIN) {
                    // For example, errorCode 1001 with message "x" fails with "honor_login_error"
                    // and a JSON object holding code "1001" (as a string) and errorMessage "x".
                    HashMap errorDataMap = new HashMap<String, String>();
                    errorDataMap.put("code", "" + errorCode);
                    errorDataMap.put("errorMessage", errorMessage);
                    Gson gson = new Gson();
                    if (callback != null) {
                        callback.fail(new Msg_login("honor_login_error", gson.toJson(errorDataMap)));
                    }
                }
            }
        });
    }


    /**
     * Activity results are not used by this login flow.
     */
    @Override
    protected void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onBackButton(Activity activity) {
        super.onBackButton(activity);
        // The dialog is built on the UI thread and cannot be dismissed by back or outside taps.
        // The confirm-labelled negative button exits the process, and the cancel-labelled positive
        // button does nothing in its handler.
        activity.runOnUiThread(() -> {
            new BasicAlertDialog(activity).builder()
                    .setTitle(activity.getString(R.string.exit_game_title))
                    .setMsg(activity.getString(R.string.exit_game_summary))
                    .setCancelable(false)
                    .setNegativeButton(activity.getString(R.string.confirm_btn_text), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            System.exit(0);
                        }
                    })
                    .setPositiveButton(activity.getString(R.string.cancel_btn_text), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    })
                    .show();
        });
    }
}
