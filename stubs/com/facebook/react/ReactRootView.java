// stand-in for React Native, no JS runs.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    private ReactInstanceManager manager;
    private String moduleName;
    private Bundle props;

    public ReactRootView(Context context) { super(context); }

    public void setIsFabric(boolean isFabric) {}

    /**
     * Only stores its arguments; React Native would also start the JS app.
     */
    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle initialProperties) {
        this.manager = manager;
        this.moduleName = moduleName;
        props = initialProperties;
    }

    public void unmountReactApplication() { manager = null; }
    public String getJSModuleName() { return moduleName; }
    public Bundle getAppProperties() { return props; }
    public ReactInstanceManager getReactInstanceManager() { return manager; }
}
