// Stand-in for the SafeDK analytics SDK (not the real SDK): reports nothing.
package com.safedk.android.internal;

import android.content.Context;

public class DexBridge {
    public static void appClassOnCreateBefore(Context context) {
    }
}
