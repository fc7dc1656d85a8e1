/*
 * A single shared instance drives one React instance manager, taken from the application's
 * ReactNativeHost, for whichever activity resumed last. The host activity forwards resume, pause,
 * destroy, results and back presses here. Resume records it as host and subscribes to EventBus,
 * and destroying that same host unsubscribes. The stored app config is read by ReactBase each time
 * a page's launch bundle is built.
 */
package com.jaldetix.flow;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.jaldetix.MainApplication;
import com.jaldetix.bean.InitQueryAppBean;
import com.lorriria.nt.ability.PluginMgr;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * React's host for AppMainActivity, which is no ReactActivity: shows the React pages in DialogReact
 * and hands the activity's lifecycle, results and back press to React as a ReactActivity would.
 * When React leaves a back press to the default (EventBus message 4), the plugin adapters get it.
 */
public class FlowMgr {
    private static final FlowMgr sInstance = new FlowMgr();
    /**
     * Null until setConfig is called; ReactBase then leaves the app token out of the launch
     * bundle.
     */
    private InitQueryAppBean.Data mConfig;
    private Activity mHost;

    public static FlowMgr getInstance() {
        return sInstance;
    }

    public void setConfig(InitQueryAppBean.Data config) {
        mConfig = config;
    }

    InitQueryAppBean.Data getConfig() {
        return mConfig;
    }

    private ReactNativeHost host() {
        return MainApplication.getInstance().getReactNativeHost();
    }

    private ReactInstanceManager reactInstanceManager() {
        return host().getReactInstanceManager();
    }

    public void showReactLogin(Activity activity) {
        DialogReact.show(activity, reactInstanceManager(), true, true, new ReactBase("login"), null);
    }

    public void showReactPerson(Activity activity) {
        DialogReact.show(activity, reactInstanceManager(), true, true, new ReactBase("person"), null);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        reactInstanceManager().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * True when React took the back press.
     */
    public boolean onBackPressed() {
        // Checking hasInstance first keeps a back press from creating a React instance that was
        // never started; false lets the caller handle the press itself.
        if (host().hasInstance()) {
            reactInstanceManager().onBackPressed();
            return true;
        }
        return false;
    }

    public void onHostResume(Activity activity) {
        mHost = activity;
        // Resume can run many times and EventBus rejects registering the same subscriber twice, so
        // this check keeps repeated resumes from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The activity must implement DefaultHardwareBackBtnHandler or this cast throws
        // ClassCastException; React calls it back when JavaScript leaves a back press unhandled.
        reactInstanceManager().onHostResume(activity, (DefaultHardwareBackBtnHandler) activity);
    }

    public void onHostPause(Activity activity) {
        reactInstanceManager().onHostPause(activity);
    }

    public void onHostDestroy(Activity activity) {
        reactInstanceManager().onHostDestroy(activity);
        // Only the current host unregisters: if a newer activity has already resumed, destroying
        // an older one leaves the newer host and its subscription in place.
        if (mHost == activity) {
            mHost = null;
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onMessage(Message message) {
        if (message.what == 4 && mHost != null) {
            PluginMgr.getInstance().onBackButton(mHost);
        }
    }
}
