/*
 * Hosts a React Native screen that, once a user is logged in, is layered over an Egret game view
 * and linked to it through the shared Core.emitter event bus. The delegate first fetches the app
 * config. Only after that reply does it open the React channel, register its listeners and, if a
 * user was saved, run the game-info and token requests that end in building the game view.
 * Messages from the game (J2N) and "callNative" messages from React both become Core.emitter
 * events. The listeners answer the game through N2J, or switch between the React view and a
 * floating button. The activity also pins the font scale, keeps the system bars hidden, and passes
 * back presses, touches and activity results on to the plugin and SafeDK layers.
 */
package com.jaldetix;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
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
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.egret.egretnativeandroid.EgretNativeAndroid;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity only hands out the delegate; almost all behaviour and state live in
 * MainActivityDelegate below.
 */
public class MainActivity extends ReactActivity {

    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return "jaldetix";
    }

    /**
     * Returns the instance of the {@link ReactActivityDelegate}. There the RootView is created and
     * you can specify the renderer you wish to use - the new renderer (Fabric) or the old renderer
     * (Paper).
     */
    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new MainActivityDelegate(this, getMainComponentName());
    }

    /**
     * Holds every piece of screen state, so each activity instance, including the one restartApp
     * launches, starts from empty fields.
     */
    public static class MainActivityDelegate extends ReactActivityDelegate {
        private EgretNativeAndroid mEgretNativeAndroid;
        /**
         * Filled in stages: parsed from the saved JSON, then given the appId from game info, then
         * openId, signature and timestamp from the token check. The "modoLogin" reply sends the
         * whole object to the game.
         */
        private UserinfoBean mUserinfo;
        /**
         * Game URL passed to addEgretView; the "init" reply hands it back to the game.
         */
        private String mUrl;
        /**
         * Set by createRootView; the float view, closeReact and initEgret all act on this one
         * view.
         */
        private ReactRootView mReactRootView;

        public MainActivityDelegate(ReactActivity activity, String mainComponentName) {
            super(activity, mainComponentName);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // super.onCreate builds the React root through createRootView, so mReactRootView
            // exists before any listener below can touch it.
            super.onCreate(savedInstanceState);
            // Nothing else is set up until the app config reply arrives. If the request fails, the
            // JS channel, the event listeners and auto-login are all skipped, and a toast says why.
            PackInitHttp.getInstance().queryAppConfig(getPlainActivity(), "", "", new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // A reply without a body makes this throw; the catch below turns that,
                        // like a parse failure, into the same toast.
                        String responseStr = response.body().string();
                        Gson gson = new Gson();
                        InitQueryAppBean initQueryAppBean = gson.fromJson(responseStr, InitQueryAppBean.class);
                        // The token is stored before initData can start the game-info and login
                        // requests.
                        PackInitHttp.getInstance().setAppToken(initQueryAppBean.getData().getAppToken());

                        // Binds JsWrapper to this activity; onDestroy compares against it to tell
                        // whether a newer screen has taken the channel over.
                        JsWrapper.getInstance().init(getPlainActivity());
                        JsWrapper.getInstance().channelMgr.register(new Channel_rn(MainApplication.getInstance().mReactNativeHost));
                        // React messages arrive as Body objects; only the "callNative" ones go on
                        // to the native event bus.
                        JsWrapper.getInstance().channelMgr.easyEmitter.on(new EasyEmitter.Listener<Body>() {
                            @Override
                            protected void onHandler(Body body) {
                                if ("callNative".equals(body.event)) {
                                    handleCallNative(body.data);
                                }
                            }
                        });

                        // Listeners are added only after a good config reply, so game and React
                        // events before that point find nothing here.
                        registerEvents();
                        SPUtil spUtil = SPUtil.getInstance(getPlainActivity());
                        // A stored user logs in again automatically. The empty string restartApp
                        // writes counts as no user.
                        String userInfo = spUtil.getString("userInfo");
                        if (!TextUtils.isEmpty(userInfo)) {
                            initData(userInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getPlainActivity(), "App config failed: " + e, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(getPlainActivity(), "App config failed: " + t, Toast.LENGTH_LONG).show();
                }
            });
        }

        /**
         * Expects {"type": name, "data": object}. For example,
         * {"type":"accountLogin","data":{...}} emits "accountLogin" with the inner object. A
         * message without "type" is dropped.
         */
        private void handleCallNative(JsonObject message) {
            Log.e("handleCallNative", "message=" + message.toString());

            JsonPrimitive typeEle = message.getAsJsonPrimitive("type");
            if (typeEle == null)
                return;

            JsonObject data = message.getAsJsonObject("data");
            Core.emitter.emit(typeEle.getAsString(), data);
        }

        /**
         * Clears the saved user so the relaunched activity does not auto-login again. This
         * screen's listeners are removed before relaunch so the new delegate's registerEvents does
         * not stack on the old ones; app-wide ones, such as the bundle update, stay.
         */
        private void restartApp() {
            if (getPlainActivity().getPackageManager() == null)
                return;
            // Emptying the saved user stops the new instance's onCreate from calling initData.
            SPUtil spUtil = SPUtil.getInstance(getPlainActivity());
            spUtil.putString("userInfo", "");
            unRegisterEvents();

            getPlainActivity().finish();
            Intent intent = new Intent(getPlainActivity(), MainActivity.class);
            // CLEAR_TOP drops any MainActivity instances above the target, so the relaunch does
            // not pile a second screen onto the stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityWithSafeDk(getPlainActivity(), intent);
        }

        /**
         * These names must match, one for one, those added in registerEvents. An event added there
         * but left out here would survive a restart or destroy.
         */
        private void unRegisterEvents() {
            for (String event : new String[]{"init", "modoLogin", "loginSuccess", "closeReact", "restartApp", "closeLoading", "deviceLogin", "accountLogin"}) {
                Core.emitter.offAll(event);
            }
        }

        /**
         * A destroyed screen leaves no listener behind, unless a later screen has opened the
         * channel since and registered the same names.
         */
        @Override
        protected void onDestroy() {
            super.onDestroy();
            if (JsWrapper.getInstance().getActivity() == getPlainActivity()) {
                unRegisterEvents();
            }
        }

        /**
         * The float button appears only while React is hidden. Tapping it tells the "basic" plugin
         * to open the person page, shows React and removes the button, so the two alternate.
         */
        private void attachFloatView() {
            if (mReactRootView.getVisibility() != View.VISIBLE) {
                FloatView.initFloatView(() -> {
                    PluginMgr.getInstance().getPlugin("basic").emitter.emit("gotoPerson");
                    mReactRootView.setVisibility(View.VISIBLE);
                    detachFloatView();
                });
                FloatView.attach(getPlainActivity());
            }
        }

        /**
         * initEgret calls this before attachFloatView so that only one button is on screen.
         */
        private void detachFloatView() {
            FloatView.detach(getPlainActivity());
        }

        /**
         * "init" and "modoLogin" come from the game through J2N and are answered through N2J. The
         * rest come from React via handleCallNative or from the game.
         */
        private void registerEvents() {
            Core.emitter.on("init", new Emitter.Listener<ConnectionBean>() {
                @Override
                public void onEvent(String event, ConnectionBean data, Emitter context) {
                    // The incoming bean is reused so its other fields go back unchanged. Only its
                    // data is replaced, here with {url, status: "success"}.
                    Map<String, Object> callbackMap = new HashMap<String, Object>();
                    callbackMap.put("url", mUrl);
                    callbackMap.put("status", "success");
                    data.data = callbackMap;
                    mEgretNativeAndroid.callExternalInterface("N2J", new Gson().toJson(data));
                }
            });
            Core.emitter.on("modoLogin", new Emitter.Listener<ConnectionBean>() {
                @Override
                public void onEvent(String event, ConnectionBean data, Emitter context) {
                    data.data = mUserinfo;
                    mEgretNativeAndroid.callExternalInterface("N2J", new Gson().toJson(data));
                }
            });

            Core.emitter.on("loginSuccess", new Emitter.Listener<ConnectionBean>() {
                @Override
                public void onEvent(String event, ConnectionBean data, Emitter context) {
                    attachFloatView();
                }
            });

            // Both the view change and the float button are posted to the UI thread because the
            // event may arrive on another thread.
            Core.emitter.on("closeReact", new Emitter.Listener() {
                @Override
                public void onEvent(String event, Object data, Emitter context) {
                    getPlainActivity().runOnUiThread(() -> {
                        mReactRootView.setVisibility(View.GONE);
                        attachFloatView();
                    });
                }
            });

            Core.emitter.on("restartApp", new Emitter.Listener() {
                @Override
                public void onEvent(String event, Object data, Emitter context) {
                    getPlainActivity().runOnUiThread(() -> {
                        restartApp();
                    });
                }
            });

            Core.emitter.on("closeLoading", new Emitter.Listener() {
                @Override
                public void onEvent(String event, Object data, Emitter context) {
                    // Grows the game view from the narrow strip set in initEgret to the full
                    // screen.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mEgretNativeAndroid.getRootFrameLayout().getLayoutParams();
                    layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    mEgretNativeAndroid.getRootFrameLayout().setLayoutParams(layoutParams);
                }
            });

            Core.emitter.on("deviceLogin", new Emitter.Listener() {
                @Override
                public void onEvent(String event, Object data, Emitter context) {
                    // The payload's text must be UserinfoBean JSON. A JsonObject prints as its
                    // JSON text. Login starts at once, and the saved copy serves the next launch.
                    initData(data.toString());
                    SPUtil spUtil = SPUtil.getInstance(getPlainActivity());
                    spUtil.putString("userInfo", data.toString());
                }
            });

            Core.emitter.on("accountLogin", new Emitter.Listener() {
                @Override
                public void onEvent(String event, Object data, Emitter context) {
                    initData(data.toString());
                    SPUtil spUtil = SPUtil.getInstance(getPlainActivity());
                    spUtil.putString("userInfo", data.toString());
                }
            });
        }

        /**
         * Runs two chained requests: game info supplies the appId and the game URL, then
         * loginByAppId checks the token. The game view is built only when the second reply has
         * status 0. A game-info reply without data or a failed request shows a toast; another
         * token status does nothing.
         */
        private void initData(String data) {
            Gson gson = new Gson();
            // mUserinfo is replaced, not merged, so fields from an earlier login do not carry
            // over.
            mUserinfo = gson.fromJson(data, UserinfoBean.class);
            PackInitHttp.getInstance().queryGameInfo(getPlainActivity(), mUserinfo, new Callback<InitBean>() {
                @Override
                public void onResponse(Call<InitBean> call, Response<InitBean> response) {
                    // The toast shows the whole response serialized, which helps when the server
                    // returns no data.
                    if (response.body() == null || response.body().getData() == null) {
                        Toast.makeText(getPlainActivity(), JsonUtil.stringify(response), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The appId is stored in mUserinfo so that the "modoLogin" reply carries it.
                    mUserinfo.setAppId(response.body().getData().appId);
                    GameHttp.getInstance().loginByAppId(getPlainActivity(), response.body().getData().appId, mUserinfo.getPlatform(),
                            36L, "v2.2.8", PluginMgr.getDeviceId(getPlainActivity()), mUserinfo.getToken(), new Callback<TokenCheckModelBean>() {
                                @Override
                                public void onResponse(Call<TokenCheckModelBean> tokenCall, Response<TokenCheckModelBean> tokenResponse) {
                                    if (tokenResponse.body() != null && tokenResponse.body().getStatus() == 0) {
                                        mUserinfo.setOpenId(tokenResponse.body().getData().openId);
                                        mUserinfo.setSignature(tokenResponse.body().getData().signature);
                                        mUserinfo.setTimestamp(tokenResponse.body().getData().timestamp);

                                        // The URL comes from the outer game-info reply captured
                                        // above, not from the token reply.
                                        initEgret(response.body().url);
                                    }
                                }

                                @Override
                                public void onFailure(Call<TokenCheckModelBean> tokenCall, Throwable t) {
                                    Toast.makeText(getPlainActivity(), "Login failed: " + t, Toast.LENGTH_LONG).show();
                                }
                            });
                }

                @Override
                public void onFailure(Call<InitBean> call, Throwable t) {
                    Toast.makeText(getPlainActivity(), "Login failed: " + t, Toast.LENGTH_LONG).show();
                }
            });
        }

        /**
         * Builds a FrameLayout holding the game view with the React view on top of it, since later
         * children draw above. The layout then replaces the activity content.
         */
        private void initEgret(String url) {
            // Without a game view (no OpenGL ES 2.0, or the runtime failed) React stays as it is.
            View egretView = addEgretView(url);
            if (egretView == null) {
                return;
            }
            FrameLayout frameLayout = new FrameLayout(getPlainActivity());

            // A view can have only one parent, and addView throws if it still has one, so the
            // React root is detached from its current container first.
            ViewGroup parent = (ViewGroup) mReactRootView.getParent();
            if (parent != null) {
                parent.removeView(mReactRootView);
            }
            int loadingWidth = 5;
            // Full height but only a few pixels wide until the game sends "closeLoading".
            frameLayout.addView(egretView, new FrameLayout.LayoutParams(loadingWidth, FrameLayout.LayoutParams.MATCH_PARENT));

            frameLayout.addView(mReactRootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // React is hidden here, so attachFloatView below passes its visibility check and shows
            // the button.
            mReactRootView.setVisibility(View.GONE);

            getPlainActivity().setContentView(frameLayout);

            detachFloatView();
            attachFloatView();
        }

        @Override
        protected ReactRootView createRootView() {
            // The old (Paper) renderer is used, not Fabric.
            mReactRootView = new ReactRootView(getContext());
            mReactRootView.setIsFabric(false);
            return mReactRootView;
        }

        protected View addEgretView(String url) {
            Log.e("egret", "url=" + url);
            // Stored before any check, so mUrl holds the last URL tried even when the game view is
            // not built.
            mUrl = url;

            mEgretNativeAndroid = new EgretNativeAndroid(getPlainActivity());
            if (!mEgretNativeAndroid.checkGlEsVersion()) {
                Toast.makeText(getPlainActivity(), "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
                return null;
            }

            mEgretNativeAndroid.config.showFPS = false;
            mEgretNativeAndroid.config.fpsLogTime = 30;
            mEgretNativeAndroid.config.disableNativeRender = true;
            mEgretNativeAndroid.config.clearCache = false;
            mEgretNativeAndroid.config.loadingTimeout = 10;
            mEgretNativeAndroid.config.immersiveMode = true;
            mEgretNativeAndroid.config.useCutout = true;

            // Initialization needs the URL; a false result leaves the game view unused, and the
            // caller sees null.
            if (!mEgretNativeAndroid.initialize(mUrl)) {
                Toast.makeText(getPlainActivity(), "Initialize native failed.", Toast.LENGTH_LONG).show();
                return null;
            }

            // Each game message is parsed as a ConnectionBean and re-emitted under its own event
            // name, which reaches the listeners in registerEvents.
            mEgretNativeAndroid.setExternalInterface("J2N", message -> {
                Log.e("egret", "J2N:" + message);
                ConnectionBean data = new Gson().fromJson(message, ConnectionBean.class);
                Core.emitter.emit(data.event, data);
            });
            // This same frame is later resized by "closeLoading".
            return mEgretNativeAndroid.getRootFrameLayout();
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            super.onWindowFocusChanged(hasFocus);
            // Reapplied on every focus change because the system may have shown the bars again
            // while focus was elsewhere.
            hideNavigationBar();
        }

        private void hideNavigationBar() {
            final View decorView = getPlainActivity().getWindow().getDecorView();
            int uiFlag = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

            decorView.setSystemUiVisibility(uiFlag);
            // re-hide the bars once the system shows them again
            decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
                // A cleared FULLSCREEN bit means the bars came back, for example after a swipe, so
                // the flags are set again.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(uiFlag);
                }
            });
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Passes results on as a Core.emitter event carrying the activity, both codes and the
            // intent, so plugins that started activities can get their results.
            Core.emitter.emit(ActivityEvent.Data_onActivityResult.EVENT,
                    new ActivityEvent.Data_onActivityResult(getPlainActivity(), requestCode, resultCode, data));
        }
    }

    @Override
    public Resources getResources() {
        // If the font scale is not 1.0, the whole configuration is replaced with defaults, not
        // just the scale, so a system font setting of 1.3 still renders at 1.0.
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (config.fontScale != 1.0f) {//非默认值
            // 更新配置
            config = new Configuration();
            config.setToDefaults();//设置默认
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 禁止app中开发人员修改字体缩放
        if (newConfig.fontScale != 1) {
            // Called only for its side effect of resetting the configuration before super handles
            // the change.
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * React left the back press to the default: the plugin adapters get it, as on the flow screen.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        PluginMgr.getInstance().onBackButton(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me)
    {
        // Each touch is reported to SafeDK first; normal dispatch and its result are unchanged.
        DetectTouchUtils.activityOnTouch("com.facebook.react", me);
        return super.dispatchTouchEvent(me);
    }

    /**
     * A null intent is ignored. Otherwise the intent is checked by detectAdClick before the
     * activity starts it.
     */
    public static void startActivityWithSafeDk(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "com.facebook.react");
        activity.startActivity(intent);
    }
}
