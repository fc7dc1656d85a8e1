// Stand-in for the SafeDK analytics SDK (not the real SDK): logs to logcat.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
