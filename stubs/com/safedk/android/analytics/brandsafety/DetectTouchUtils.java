// Stand-in for the SafeDK analytics SDK (not the real SDK): counts the touches it is told of.
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;

public class DetectTouchUtils {
    public static int touches;

    public static void activityOnTouch(String sdkPackage, MotionEvent event) {
        touches++;
    }
}
