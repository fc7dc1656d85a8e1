/*
 * Builds an Egret native game view for an activity and a game URL and returns the runtime's root
 * layout. It returns null after a toast when the device lacks OpenGL ES 2.0 or the runtime fails
 * to initialize. Messages the game sends on the J2N interface are parsed as JSON and re-emitted on
 * the shared Core.emitter under their own event field.
 */
package com.jaldetix.egret;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jaldetix.bean.ConnectionBean;
import com.lorriria.core.Core;

import org.egret.egretnativeandroid.EgretNativeAndroid;

public class EgretManager {
    private String mUrl;
    private EgretNativeAndroid mEgretNativeAndroid;

    protected View addEgretView(Activity activity,String url) {
        Log.e("egret", "url=" + url);
        // Only the latest URL is kept, and it is what initialize loads below.
        mUrl = url;
        mEgretNativeAndroid = new EgretNativeAndroid(activity);
        if (!mEgretNativeAndroid.checkGlEsVersion()) {
            Toast.makeText(activity, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return null;
        }
        mEgretNativeAndroid.config.showFPS = false;
        mEgretNativeAndroid.config.fpsLogTime = 30;
        mEgretNativeAndroid.config.disableNativeRender = true;
        mEgretNativeAndroid.config.clearCache = false;
        mEgretNativeAndroid.config.loadingTimeout = 10;
        mEgretNativeAndroid.config.immersiveMode = true;
        mEgretNativeAndroid.config.useCutout = true;
        if (!mEgretNativeAndroid.initialize(mUrl)) {
            Toast.makeText(activity, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return null;
        }
        mEgretNativeAndroid.setExternalInterface("J2N", (String message) -> {
            Log.e("egret", "J2N:" + message);
            ConnectionBean connectionBean = new Gson().fromJson(message, ConnectionBean.class);
            // The parsed event field chooses which Core.emitter listeners run, and each listener
            // receives the whole bean.
            Core.emitter.emit(connectionBean.event, connectionBean);
        });
        return mEgretNativeAndroid.getRootFrameLayout();
    }
}
