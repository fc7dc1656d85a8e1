// stand-in for React Native, no JS runs.
package com.facebook.react.config;

public class ReactFeatureFlags {
    public static boolean useTurboModules;
}
