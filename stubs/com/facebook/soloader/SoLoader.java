// stand-in for React Native, no JS runs.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    public static volatile boolean initialized;

    public static void init(Context context, boolean nativeExopackage) { initialized = true; }
}
