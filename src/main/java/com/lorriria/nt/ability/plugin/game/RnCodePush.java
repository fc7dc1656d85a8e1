/*
 * Picks the JS bundle React loads and installs bundle updates fetched over HTTP.
 * onHandleUpdateBundle downloads a zip, unpacks it into files/rn_bundle/<version>, then saves the
 * version as current (force, followed by a React reload) or as pending. At React start,
 * getJSBundleFile first promotes a pending version to current, then returns that version's
 * unpacked bundle, or the built-in asset when none exists. The two preference keys are the only
 * state the download and start paths share.
 */
package com.lorriria.nt.ability.plugin.game;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.react.ReactApplication;
import com.lorriria.nt.ability.PluginMgr;
import com.lorriria.util.DomainOverrideUtil;
import com.lorriria.util.SPUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Chooses the JS bundle: the installed update in use, else the bundle built into the assets.
 * Updates come from the backend as a zip and are unpacked under files/rn_bundle/VERSION.
 */
public class RnCodePush {
    private static final String TAG = "RnCodePush";
    private static final String BUNDLE_NAME = "index.android.bundle";
    private static final String KEY_CURRENT = "rnBundleCurrent";
    private static final String KEY_PENDING = "rnBundlePending";
    private static final RnCodePush sInstance = new RnCodePush();
    /**
     * Asset name of the bundle built into the app; it must be set before getJSBundleFile falls
     * back to the assets.
     */
    private String mCompileBundleFile;

    public static RnCodePush getInstance() {
        return sInstance;
    }

    public void setCompileBundleFile(String compileBundleFile) {
        mCompileBundleFile = compileBundleFile;
    }

    /**
     * Called when React starts: an update installed for the next start becomes the one in use.
     */
    public String getJSBundleFile(Context context) {
        SPUtil sp = SPUtil.getInstance(context);
        String pending = sp.getString(KEY_PENDING);
        // Promoting here makes a plain update wait for the next start: pending 2.0.3 with current
        // 2.0.2 leaves current 2.0.3 and pending empty.
        if (!pending.isEmpty()) {
            sp.putString(KEY_CURRENT, pending);
            sp.putString(KEY_PENDING, "");
        }
        File bundle = new File(versionDir(context, sp.getString(KEY_CURRENT)), BUNDLE_NAME);
        // A version whose bundle file is absent, such as one never unpacked, gives the assets path
        // instead.
        return bundle.isFile() ? bundle.getAbsolutePath() : "assets://" + mCompileBundleFile;
    }

    private static File versionDir(Context context, String version) {
        return new File(context.getFilesDir(), "rn_bundle/" + version);
    }

    /**
     * Downloads and installs the version; force puts it in use now and reloads React, else it is
     * used from the next start.
     */
    public void onHandleUpdateBundle(String version, boolean force) {
        Application application = PluginMgr.getInstance().getApplication();
        // The domain ends with "/", so version 2.0.2 requests <domain>api/bundle/2.0.2.
        Request request = new Request.Builder().url(DomainOverrideUtil.getInstance().getDomain() + "api/bundle/" + version).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "bundle " + version + " download failed", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response closing = response) {
                    if (!response.isSuccessful()) {
                        Log.e(TAG, "bundle " + version + " download failed: " + response.code());
                        return;
                    }
                    // A non-success response returns before this, so no directory is created; if
                    // unzip throws, the exception leaves onResponse before the preferences below
                    // change.
                    unzip(response.body().byteStream(), versionDir(application, version));
                }
                SPUtil sp = SPUtil.getInstance(application);
                if (force) {
                    sp.putString(KEY_CURRENT, version);
                    // OkHttp runs this callback off the main thread, so the reload is posted to
                    // the main looper.
                    new Handler(Looper.getMainLooper()).post(() -> ((ReactApplication) application).getReactNativeHost()
                            .getReactInstanceManager().recreateReactContextInBackground());
                } else {
                    sp.putString(KEY_PENDING, version);
                }
            }
        });
    }

    /**
     * Writes each file entry under dir and creates parent folders as needed. Directory entries are
     * skipped, as are names whose canonical path falls outside dir, such as ../x. transferTo
     * copies only the current entry, because the zip stream ends at each entry's end.
     */
    private static void unzip(InputStream in, File dir) throws IOException {
        dir.mkdirs();
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory() || !file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    continue;
                }
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    zip.transferTo(out);
                }
            }
        }
    }
}
