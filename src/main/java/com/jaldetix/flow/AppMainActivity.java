/*
 * Runs the app from configuration through login to the Egret game on one activity. onCreate
 * fetches the app config, stores its token and config, registers a React Native channel and the
 * Core.emitter listeners, then shows the React login. Any login event from React goes through
 * loginRnSuccess to initData, which chains a game-info request and a login by app id before
 * initEgret builds the game view. The game then talks over J2N, and the init and modoLogin
 * listeners answer over N2J using the shared mEgretNativeAndroid, mUrl and mUserinfo. Listeners
 * that touch the game view therefore need initEgret to have run first.
 */
package com.jaldetix.flow;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.jaldetix.MainApplication;
import com.jaldetix.bean.ConnectionBean;
import com.jaldetix.bean.InitBean;
import com.jaldetix.bean.InitQueryAppBean;
import com.jaldetix.bean.TokenCheckModelBean;
import com.jaldetix.bean.UserinfoBean;
import com.jaldetix.http.GameHttp;
import com.jaldetix.http.PackInitHttp;
import com.lorriria.core.Core;
import com.lorriria.core.EasyEmitter;
import com.lorriria.core.Emitter;
import com.lorriria.event.activity.ActivityEvent;
import com.lorriria.nt.ability.JsWrapper;
import com.lorriria.nt.ability.PluginMgr;
import com.lorriria.nt.ability.communication.Body;
import com.lorriria.nt.ability.communication.Channel_rn;
import com.lorriria.util.JsonUtil;
import com.lorriria.util.SPUtil;
import com.lorriria.view.FloatView;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppMainActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    /**
     * Set in addEgretView and used by the init, modoLogin and closeLoading listeners to reach the
     * game view.
     */
    private EgretNativeAndroid mEgretNativeAndroid;
    /**
     * Holds the game URL last passed to addEgretView, which is sent back to the game in the init
     * reply.
     */
    private String mUrl;
    /**
     * Filled in stages: parsed from the login JSON, then given the app id, then openId, signature
     * and timestamp after a status-0 login. The modoLogin reply sends it whole.
     */
    private UserinfoBean mUserinfo;
    /**
     * Held from a React permission request until its result arrives, then cleared.
     */
    private PermissionListener mReactPermissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of the saved state means nothing saved is restored into the
        // activity when it is re-created.
        super.onCreate(null);

        // 先调用接口获取所有数据
        // All setup waits for this response. If the call fails or the body cannot be parsed, no
        // channel, events or login screen are set up, and a toast says why.
        PackInitHttp.getInstance().queryAppConfig(AppMainActivity.this, "", "", new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Retrofit gives a null body for a non-success HTTP status. The resulting
                    // exception lands in the catch below and appears as a toast.
                    String body = response.body().string();
                    InitQueryAppBean initQueryAppBean = new Gson().fromJson(body, InitQueryAppBean.class);
                    // 存入appToken
                    PackInitHttp.getInstance().setAppToken(initQueryAppBean.getData().getAppToken());
                    FlowMgr.getInstance().setConfig(initQueryAppBean.getData());

                    //添加moac rn 事件通道
                    JsWrapper.getInstance().init(AppMainActivity.this);
                    // A new channel on the application's React Native host is registered with the
                    // JsWrapper channel manager each time this response arrives.
                    Channel_rn channel_rn = new Channel_rn(MainApplication.getInstance().mReactNativeHost);
                    JsWrapper.getInstance().channelMgr.register(channel_rn);

                    //注册事件
                    // The launcher's listeners for the same names are still on Core.emitter when
                    // this screen is reached from it: clear them first.
                    unRegisterEvents();
                    // registerEvents also subscribes mEasyEmitterListener, so callNative messages
                    // from the channel become Core.emitter events from here on.
                    registerEvents();// 注册moac rn 事件同通道
                    // 显示登录界面
                    FlowMgr.getInstance().showReactLogin(AppMainActivity.this);// 这里用于显示 rn 登录界面
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(AppMainActivity.this, "App config failed: " + e, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network and conversion errors end here. No channel, no listeners and no login
                // screen are set up.
                Toast.makeText(AppMainActivity.this, "App config failed: " + t, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Parses the saved or received user JSON, then requests game info, then logs in by app id.
     * Only a login status of 0 fills openId, signature and timestamp and loads the game. Any
     * failure in either request shows why and brings the login page back.
     */
    private void initData(String userinfo) {
        // The string is the body that a React login event carried, or whatever loginRnSuccess
        // received.
        mUserinfo = new Gson().fromJson(userinfo, UserinfoBean.class);
        PackInitHttp.getInstance().queryGameInfo(AppMainActivity.this, mUserinfo, new Callback<InitBean>() {
            @Override
            public void onResponse(Call<InitBean> call, Response<InitBean> response) {
                // When game info has no data, the serialized response is shown and logged, and the
                // login page comes back.
                if (response.body() == null || response.body().getData() == null) {
                    Log.e("AppMainActivity", JsonUtil.stringify(response));
                    loginFailed(JsonUtil.stringify(response));
                    return;
                }
                // The app id from game info is stored on mUserinfo and is also the first argument
                // of the login call.
                mUserinfo.setAppId(response.body().getData().appId);
                // The device id comes from PluginMgr, and the token is the one carried in the user
                // JSON from the login screen.
                GameHttp.getInstance().loginByAppId(AppMainActivity.this, response.body().getData().appId,
                        mUserinfo.getPlatform(), 36L, "v2.2.8", PluginMgr.getDeviceId(AppMainActivity.this),
                        mUserinfo.getToken(), new Callback<TokenCheckModelBean>() {
                            @Override
                            public void onResponse(Call<TokenCheckModelBean> call, Response<TokenCheckModelBean> tokenResponse) {
                                // A missing body and any non-zero status both count as failure,
                                // and the serialized response becomes the toast text.
                                if (tokenResponse.body() != null && tokenResponse.body().getStatus() == 0) {
                                    mUserinfo.setOpenId(tokenResponse.body().getData().openId);
                                    mUserinfo.setSignature(tokenResponse.body().getData().signature);
                                    mUserinfo.setTimestamp(tokenResponse.body().getData().timestamp);
                                    // The game URL comes from the outer game-info response, not
                                    // from the login response.
                                    initEgret(response.body().url);
                                } else {
                                    loginFailed(JsonUtil.stringify(tokenResponse));
                                }
                            }

                            @Override
                            public void onFailure(Call<TokenCheckModelBean> call, Throwable t) {
                                // A network or parse failure of the login request is shown as the
                                // throwable's text.
                                loginFailed(t.toString());
                            }
                        });
            }

            @Override
            public void onFailure(Call<InitBean> call, Throwable t) {
                loginFailed(t.toString());
            }
        });
    }

    /**
     * A login that failed after its dialog closed: the reason shows and the login page comes back.
     */
    private void loginFailed(String reason) {
        Toast.makeText(this, reason, Toast.LENGTH_LONG).show();
        // Showing the login screen again lets the user retry. Each retry reaches initData again
        // through a new login event.
        FlowMgr.getInstance().showReactLogin(this);
    }

    private void initEgret(String url) {
        FrameLayout container = new FrameLayout(this);
        // Builds a new runtime each time, so a second successful login replaces the activity
        // content with a fresh game view.
        View view = addEgretView(url);
        // Without a game view (no OpenGL ES 2.0, or the runtime failed) the toast has said why.
        if (view == null) {
            return;
        }
        // The game view starts 5 pixels wide and full height. The game's closeLoading event later
        // sets both dimensions to MATCH_PARENT.
        container.addView(view, new FrameLayout.LayoutParams(5, FrameLayout.LayoutParams.MATCH_PARENT));
        // Replaces the activity's whole content with the container holding the game view.
        setContentView(container);
    }

    /**
     * Follows the same steps as EgretManager.addEgretView, but keeps the runtime in a field that
     * the listeners use to send N2J replies.
     */
    protected View addEgretView(String url) {
        Log.e("egret", "url=" + url);
        mUrl = url;

        // Only the latest runtime is kept in the field.
        mEgretNativeAndroid = new EgretNativeAndroid(this);
        if (!mEgretNativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return null;
        }
        /**
         * ------------
         * ⇣
         * 可配置EgretNativeAndroid参数
         * ⇣
         * ------------
         * */
        mEgretNativeAndroid.config.showFPS = false;
        mEgretNativeAndroid.config.fpsLogTime = 30;
        mEgretNativeAndroid.config.disableNativeRender = true;
        mEgretNativeAndroid.config.clearCache = false;
        mEgretNativeAndroid.config.loadingTimeout = 10;
        mEgretNativeAndroid.config.immersiveMode = true;
        mEgretNativeAndroid.config.useCutout = true;

        // 游戏资源URL地址，游戏入口文件放置于游戏资源目录下
        if (!mEgretNativeAndroid.initialize(mUrl)) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return null;
        }

        // 注册回调
        mEgretNativeAndroid.setExternalInterface("J2N", (String message) -> {
            Log.e("egret", "J2N:" + message);
            ConnectionBean connectionBean = new Gson().fromJson(message, ConnectionBean.class);
            // Each message from the game is dispatched by its event field, so an init or modoLogin
            // message is answered by the matching listener from registerEvents.
            Core.emitter.emit(connectionBean.event, connectionBean);
        });

        return mEgretNativeAndroid.getRootFrameLayout();
    }

    /**
     * Receives every message from the channel manager's emitter and acts only on callNative.
     * registerEvents and unRegisterEvents pass this same instance, so off removes exactly what on
     * added.
     */
    private EasyEmitter.Listener mEasyEmitterListener = new EasyEmitter.Listener<Body>() {
        @Override
        protected void onHandler(Body body) {
            if ("callNative".equals(body.event)) {
                handleCallNative(body.data);
            }
        }
    };

    /**
     * Each name registered here also appears in unRegisterEvents, which removes listeners by name
     * with offAll.
     */
    private void registerEvents() {
        Core.emitter.on("init", new Emitter.Listener<ConnectionBean>() {
            @Override
            public void onEvent(String event, ConnectionBean body, Emitter emitter) {
                // The reply reuses the incoming bean and replaces only its data. The game
                // therefore gets its own event back, with data {url: mUrl, status: "success"}.
                Map<String, Object> data = new HashMap<>();
                data.put("url", mUrl);
                data.put("status", "success");
                body.data = data;
                mEgretNativeAndroid.callExternalInterface("N2J", new Gson().toJson(body));
            }
        });
        Core.emitter.on("modoLogin", new Emitter.Listener<ConnectionBean>() {
            @Override
            public void onEvent(String event, ConnectionBean body, Emitter emitter) {
                // Sends the whole user object, including the token and the openId, signature and
                // timestamp that initData set.
                body.data = mUserinfo;
                mEgretNativeAndroid.callExternalInterface("N2J", new Gson().toJson(body));
            }
        });
        Core.emitter.on("loginSuccess", new Emitter.Listener<ConnectionBean>() {
            @Override
            public void onEvent(String event, ConnectionBean data, Emitter emitter) {
                // Posting with runOnUiThread attaches the floating view on the UI thread, whatever
                // thread emits the event.
                runOnUiThread(() -> {
                    attachFloatView();
                });
            }
        });
        Core.emitter.on("closeReact", new Emitter.Listener() {
            @Override
            public void onEvent(String event, Object data, Emitter emitter) {
                runOnUiThread(() -> {
                    DialogReact.dismiss();
                });
            }
        });
        Core.emitter.on("restartApp", new Emitter.Listener() {
            @Override
            public void onEvent(String event, Object data, Emitter emitter) {
                runOnUiThread(() -> {
                    restartApp();
                });
            }
        });
        Core.emitter.on("exitGame", new Emitter.Listener() {
            @Override
            public void onEvent(String event, Object data, Emitter emitter) {
                runOnUiThread(() -> {
                    exitGame();
                });
            }
        });
        Core.emitter.on("closeLoading", new Emitter.Listener() {
            @Override
            public void onEvent(String event, Object data, Emitter emitter) {
                runOnUiThread(() -> {
                    // Widens the game root view from the 5-pixel width set in initEgret so it
                    // fills the container, and keeps its height full.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mEgretNativeAndroid.getRootFrameLayout().getLayoutParams();
                    params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    mEgretNativeAndroid.getRootFrameLayout().setLayoutParams(params);
                });
            }
        });
        // Every login kind and verifyToken share one path, and each body's string form is used as
        // the user JSON.
        Core.emitter.on("deviceLogin", new Emitter.Listener() {
            @Override
            public void onEvent(String event, Object body, Emitter emitter) {
                loginRnSuccess(body);
            }
        });
        Core.emitter.on("accountLogin", new Emitter.Listener() {
            @Override
            public void onEvent(String event, Object body, Emitter emitter) {
                loginRnSuccess(body);
            }
        });
        Core.emitter.on("phoneLogin", new Emitter.Listener() {
            @Override
            public void onEvent(String event, Object body, Emitter emitter) {
                loginRnSuccess(body);
            }
        });
        Core.emitter.on("weChatLogin", new Emitter.Listener() {
            @Override
            public void onEvent(String event, Object body, Emitter emitter) {
                loginRnSuccess(body);
            }
        });
        Core.emitter.on("lineLogin", new Emitter.Listener() {
            @Override
            public void onEvent(String event, Object body, Emitter emitter) {
                loginRnSuccess(body);
            }
        });
        Core.emitter.on("googleLogin", new Emitter.Listener() {
            @Override
            public void onEvent(String event, Object body, Emitter emitter) {
                loginRnSuccess(body);
            }
        });
        Core.emitter.on("twitterLogin", new Emitter.Listener() {
            @Override
            public void onEvent(String event, Object body, Emitter emitter) {
                loginRnSuccess(body);
            }
        });
        Core.emitter.on("facebookLogin", new Emitter.Listener() {
            @Override
            public void onEvent(String event, Object body, Emitter emitter) {
                loginRnSuccess(body);
            }
        });
        Core.emitter.on("verifyToken", new Emitter.Listener() {
            @Override
            public void onEvent(String event, Object body, Emitter emitter) {
                loginRnSuccess(body);
            }
        });


        // Subscribes to the channel emitter. The matching off in unRegisterEvents uses the same
        // listener object.
        JsWrapper.getInstance().channelMgr.easyEmitter.on(mEasyEmitterListener);
    }

    private void unRegisterEvents() {
        // offAll removes every listener under the name, including any that another screen added.
        Core.emitter.offAll("init");
        Core.emitter.offAll("modoLogin");
        Core.emitter.offAll("loginSuccess");
        Core.emitter.offAll("closeReact");
        Core.emitter.offAll("restartApp");
        Core.emitter.offAll("exitGame");
        Core.emitter.offAll("closeLoading");
        Core.emitter.offAll("deviceLogin");
        Core.emitter.offAll("accountLogin");
        Core.emitter.offAll("phoneLogin");
        Core.emitter.offAll("weChatLogin");
        Core.emitter.offAll("lineLogin");
        Core.emitter.offAll("googleLogin");
        Core.emitter.offAll("twitterLogin");
        Core.emitter.offAll("facebookLogin");
        Core.emitter.offAll("verifyToken");


        JsWrapper.getInstance().channelMgr.easyEmitter.off(mEasyEmitterListener);
    }

    /**
     * The dialog closes before the requests start. The same string is saved under userInfo, and
     * restartApp blanks that saved value.
     */
    private void loginRnSuccess(Object body) {
        runOnUiThread(() -> {
            DialogReact.dismiss();
            initData(body.toString());
            SPUtil.getInstance(this).putString("userInfo", body.toString());
        });
    }

    /**
     * Turns a callNative message into a Core.emitter event. For example, {type: "closeLoading",
     * data: {...}} runs the closeLoading listener with the inner object. A message with no type is
     * dropped, and a missing data object is passed as null.
     */
    private void handleCallNative(JsonObject data) {
        Log.e("handleCallNative", "data=" + data.toString());
        JsonPrimitive type = data.getAsJsonPrimitive("type");
        if (type == null) return;
        JsonObject obj = data.getAsJsonObject("data");
        Core.emitter.emit(type.getAsString(), obj);
    }

    // 重启游戏
    private void restartApp() {
        // If getPackageManager returns null, the restart stops before anything is cleared.
        if (getPackageManager() == null) return;
        SPUtil.getInstance(this).putString("userInfo", "");
        // The new instance clears and registers its own listeners in onCreate once its config
        // loads.
        unRegisterEvents();
        DialogReact.dismiss();
        finish();
        // CLEAR_TOP together with finish leaves one instance of this activity, which starts again
        // from the config request.
        Intent intent = new Intent(this, AppMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityWithSafeDk(this, intent);
    }

    // 退出游戏
    private void exitGame() {
        finish();
        // System.exit ends the whole process right after finish, so lifecycle callbacks such as
        // onDestroy may not run.
        System.exit(0);
    }

    /**
     * 设置游戏图标
     */
    private void attachFloatView() {
        // Tapping the floating view opens the React person screen.
        FloatView.initFloatView(() -> {
            FlowMgr.getInstance().showReactPerson(AppMainActivity.this);
        });
        FloatView.attach(this);

    }


    /*****************
     * React Interface
     *****************/
    // back
    @Override
    public void invokeDefaultOnBackPressed() {
        // Instead of calling super, the back request is posted on EventBus as a Message whose what
        // field is 4. Whichever subscriber handles that message decides what back does.
        Message message = Message.obtain();
        message.what = 4;
        EventBus.getDefault().post(message);
    }

    //Permissions
    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        // Only one listener is held, so a second request made before the first result replaces it.
        mReactPermissionListener = listener;
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded once and then cleared, so a later result cannot reach a listener
        // that has already been answered.
        if (mReactPermissionListener != null) {
            mReactPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
            mReactPermissionListener = null;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is broadcast on Core.emitter first and then passed to FlowMgr.
        Core.emitter.emit(ActivityEvent.Data_onActivityResult.EVENT, new ActivityEvent.Data_onActivityResult(
                this, requestCode, resultCode, data));

        FlowMgr.getInstance().onActivityResult(this, requestCode, resultCode, data);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a held back key is offered to FlowMgr. If FlowMgr returns true
        // the press is consumed; otherwise default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (FlowMgr.getInstance().onBackPressed()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1) {
            // Called only for its side effect of resetting the scale before super runs.
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Any font scale other than 1 is reset by applying a fresh default Configuration. For
        // example, a system scale of 1.3 becomes 1, so system font settings do not resize this
        // activity's text.
        if (resources.getConfiguration().fontScale != 1) {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are re-applied on every focus change, because dialogs and system gestures can
        // bring the bars back.
        hideNavigationBar();
    }

    private void hideNavigationBar() {
        View decorView = getWindow().getDecorView();
        //防止隐藏后会显示
        final int flag = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                //防止出现黑三角
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                //防止上包下顶
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                //防止出现状态栏
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                //防止上包下顶
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(flag);
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // When the system shows the bars again, the fullscreen flag is clear in the new
                // visibility, and the same flags are set once more.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(flag);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The host lifecycle events are forwarded to FlowMgr with this activity.
        FlowMgr.getInstance().onHostResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowMgr.getInstance().onHostPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FlowMgr.getInstance().onHostDestroy(this);
        // A later screen that has opened the channel since registered the same names: they stay.
        if (JsWrapper.getInstance().getActivity() == this) {
            unRegisterEvents();
        }
    }

    /**
     * Logs the call, then starts the intent from the given activity. A null intent starts nothing.
     */
    public static void startActivityWithSafeDk(AppMainActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/jaldetix/flow/AppMainActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
