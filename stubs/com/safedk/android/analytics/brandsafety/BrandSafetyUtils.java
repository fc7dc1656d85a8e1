// Stand-in for the SafeDK analytics SDK (not the real SDK): counts the starts it is told of.
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;

public class BrandSafetyUtils {
    public static int adClickChecks;

    public static void detectAdClick(Intent intent, String sdkPackage) {
        adClickChecks++;
    }
}
