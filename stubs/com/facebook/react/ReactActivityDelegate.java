// stand-in for React Native, no JS runs.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

public class ReactActivityDelegate {
    private final ReactActivity activity;
    private final String mainComponentName;
    private ReactRootView rootView;

    public ReactActivityDelegate(ReactActivity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    protected void onCreate(Bundle savedInstanceState) {
        rootView = createRootView();
        // Starts the app even when the component name is null, unlike React Native, which loads
        // nothing in that case.
        rootView.startReactApplication(getReactInstanceManager(), mainComponentName, getLaunchOptions());
        getPlainActivity().setContentView(rootView);
    }

    protected ReactRootView createRootView() { return new ReactRootView(getContext()); }
    protected Bundle getLaunchOptions() { return null; }

    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) activity.getApplication()).getReactNativeHost();
    }

    public ReactInstanceManager getReactInstanceManager() { return getReactNativeHost().getReactInstanceManager(); }
    protected Context getContext() { return activity; }
    protected Activity getPlainActivity() { return activity; }

    protected void onResume() {
        getReactInstanceManager().onHostResume(activity, (DefaultHardwareBackBtnHandler) activity);
    }

    protected void onPause() { getReactInstanceManager().onHostPause(activity); }

    protected void onDestroy() {
        if (rootView != null) rootView.unmountReactApplication();
        getReactInstanceManager().onHostDestroy(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getReactInstanceManager().onActivityResult(activity, requestCode, resultCode, data);
    }

    public boolean onBackPressed() {
        if (!getReactNativeHost().hasInstance()) return false;
        getReactInstanceManager().onBackPressed();
        return true;
    }

    /**
     * Does nothing here, unlike React Native, which passes the focus change on to the instance
     * manager.
     */
    public void onWindowFocusChanged(boolean hasFocus) {}
}
