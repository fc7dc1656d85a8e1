// stand-in for React Native, no JS runs.
package com.facebook.react;

import android.app.Application;
import java.util.List;

public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager manager;

    protected ReactNativeHost(Application application) { this.application = application; }

    public Application getApplication() { return application; }
    public abstract boolean getUseDeveloperSupport();
    protected abstract List<ReactPackage> getPackages();
    protected String getJSMainModuleName() { return "index.android"; }
    protected String getJSBundleFile() { return null; }

    public synchronized ReactInstanceManager getReactInstanceManager() {
        // Built from the host alone here; React Native builds it through
        // ReactInstanceManager.builder().
        if (manager == null) manager = new ReactInstanceManager(this);
        return manager;
    }

    public synchronized boolean hasInstance() { return manager != null; }
}
