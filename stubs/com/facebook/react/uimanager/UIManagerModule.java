// stand-in for React Native, no JS runs.
package com.facebook.react.uimanager;

import android.os.Handler;
import android.os.Looper;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class UIManagerModule extends ReactContextBaseJavaModule {
    public UIManagerModule(ReactApplicationContext reactContext) { super(reactContext); }

    @Override public String getName() { return "UIManager"; }

    public void addUIBlock(UIBlock block) {
        NativeViewHierarchyManager nvhm = new NativeViewHierarchyManager(getReactApplicationContext());
        // Posted straight to the main thread, not queued with a batch.
        new Handler(Looper.getMainLooper()).post(() -> block.execute(nvhm));
    }
}
