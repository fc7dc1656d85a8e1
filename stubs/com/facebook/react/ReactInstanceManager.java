// stand-in for React Native, no JS runs.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import com.facebook.react.bridge.*;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.uimanager.UIManagerModule;

public class ReactInstanceManager {
    private final ReactNativeHost host;
    private ReactApplicationContext context;
    private String bundleFile;
    private LifecycleState state = LifecycleState.BEFORE_CREATE;
    private DefaultHardwareBackBtnHandler backHandler;

    ReactInstanceManager(ReactNativeHost host) {
        this.host = host;
        // The context is built here in the constructor, so getCurrentReactContext is not null once
        // a manager exists; React Native builds it later, off the main thread.
        recreateReactContextInBackground();
    }

    /** Builds a fresh context at once; the current activity carries over. */
    public void recreateReactContextInBackground() {
        ReactApplicationContext ctx = new ReactApplicationContext(host.getApplication());
        bundleFile = host.getJSBundleFile();
        for (ReactPackage p : host.getPackages()) p.createNativeModules(ctx).forEach(ctx::registerNativeModule);
        ctx.registerNativeModule(new UIManagerModule(ctx));
        if (context != null) ctx.setCurrentActivity(context.getCurrentActivity());
        context = ctx;
    }

    public ReactContext getCurrentReactContext() { return context; }
    public String getJSBundleFile() { return bundleFile; }
    public LifecycleState getLifecycleState() { return state; }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler handler) {
        context.setCurrentActivity(activity);
        backHandler = handler;
        state = LifecycleState.RESUMED;
    }

    public void onHostPause(Activity activity) { state = LifecycleState.BEFORE_RESUME; }

    public void onHostDestroy(Activity activity) {
        if (context.getCurrentActivity() == activity) {
            context.setCurrentActivity(null);
            backHandler = null;
        }
        state = LifecycleState.BEFORE_CREATE;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        context.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onBackPressed() {
        if (backHandler != null) backHandler.invokeDefaultOnBackPressed();
    }
}
