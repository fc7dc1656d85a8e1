// stand-in for React Native, no JS runs.
package com.facebook.react.bridge;

public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext context;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) { context = reactContext; }

    public ReactApplicationContext getReactApplicationContext() { return context; }
}
