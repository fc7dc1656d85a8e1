package com.lorriria.util;

import android.app.Application;

import com.lorriria.modolibrary.R;

/**
 * Holds the backend's address, read from the setting R.string.backend_url.
 */
public class DomainOverrideUtil {
    private static final DomainOverrideUtil sInstance = new DomainOverrideUtil();
    private String mDomain;

    public static DomainOverrideUtil getInstance() {
        return sInstance;
    }

    public void init(Application application) {
        mDomain = application.getString(R.string.backend_url);
    }

    /**
     * The backend's base URL, ending with "/".
     */
    public String getDomain() {
        return mDomain;
    }
}
