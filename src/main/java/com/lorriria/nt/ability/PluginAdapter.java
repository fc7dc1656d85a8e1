package com.lorriria.nt.ability;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Carries out a plugin's APIs for one SDK or channel: each name in apiList is a public method
 * (Activity, Opt_x, Callback<Result_x>).
 */
public abstract class PluginAdapter<P> {
    public String name;
    public String version;
    public final ArrayList<String> apiList = new ArrayList<>();
    /**
     * A class of the adapter's SDK; when it is set and cannot be loaded, the adapter stays disabled.
     */
    protected String classPath2CheckEnabled;
    /**
     * Origin code to the text sent to JavaScript, filled by setDefaultMsg.
     */
    protected final HashMap<Integer, String> mDefaultMsg = new HashMap<>();
    Plugin<?> plugin;
    boolean enabled;

    void setUp(Plugin<?> owner, Context context) {
        plugin = owner;
        enabled = TextUtils.isEmpty(classPath2CheckEnabled);
        if (!enabled) {
            try {
                Class.forName(classPath2CheckEnabled);
                enabled = true;
            } catch (ClassNotFoundException | LinkageError e) {
                return;
            }
        }
        setDefaultMsg(context);
        onInit(context);
    }

    protected void onInit(Context context) {
    }

    protected void setDefaultMsg(Context context) {
    }

    /**
     * The text mapped to an origin code, or the code itself when none is mapped.
     */
    protected String getSubMsgCodeByOriginCode(int code) {
        String msg = mDefaultMsg.get(code);
        return msg != null ? msg : String.valueOf(code);
    }

    /**
     * Sends an event of this adapter to JavaScript.
     */
    public void emit(String event, Object data) {
        JsWrapper.getInstance().emitToJs(plugin.name, name, event, data);
    }

    protected void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    protected void onResume(Activity activity) {
    }

    protected void onPause(Activity activity) {
    }

    protected void onBackButton(Activity activity) {
    }
}
