// stand-in for React Native, no JS runs.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
