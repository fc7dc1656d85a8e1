package com.lorriria.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved strings (SharedPreferences "lorriria").
 */
public class SPUtil {
    private final SharedPreferences mPreferences;

    private SPUtil(Context context) {
        mPreferences = context.getSharedPreferences("lorriria", Context.MODE_PRIVATE);
    }

    public static SPUtil getInstance(Context context) {
        return new SPUtil(context);
    }

    /**
     * The saved value, or "" when none is saved.
     */
    public String getString(String key) {
        return mPreferences.getString(key, "");
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
