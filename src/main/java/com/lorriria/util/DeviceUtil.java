/*
 * Returns a stable device id: the system ANDROID_ID, or else a random UUID kept in saved
 * preferences.
 */
package com.lorriria.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtil {
    /**
     * The device's ANDROID_ID; without one, an id made once and saved.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // With no ANDROID_ID, the first call saves a UUID under "deviceId", and later calls return
        // that UUID until the app's data is cleared.
        if (TextUtils.isEmpty(id)) {
            SPUtil sp = SPUtil.getInstance(context);
            id = sp.getString("deviceId");
            if (id.isEmpty()) {
                id = UUID.randomUUID().toString();
                sp.putString("deviceId", id);
            }
        }
        return id;
    }
}
