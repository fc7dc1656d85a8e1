/*
 * Handles three host-level actions: restarting the activity, announcing that React Native has
 * loaded via the Core emitter, and marking the window secure. Each action reports success with 1
 * when it finishes.
 */
package com.lorriria.nt.ability.plugin.game;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.lorriria.core.Callback;
import com.lorriria.core.Core;
import com.lorriria.nt.ability.PluginAdapter;
import com.lorriria.nt.ability.plugin.game.Plugin_game.*;
import com.lorriria.nt.ability.plugin.network.Plugin_network;
import com.safedk.android.utils.Logger;

/**
 * 和游戏有关插件的能力适配
 */
public class PluginAdapter_game_rn extends PluginAdapter<Plugin_network> {

    public PluginAdapter_game_rn() {
        name = "rn";
        version = "1.0.0";
        apiList.add("restart");
        apiList.add("rnLoadSuccess");
        apiList.add("setFlagSecure");
    }

    /**
     * Finishes the current activity and starts a new one, using opt.restartClass if it names a
     * loadable class and the current class otherwise. A failed lookup only prints the stack trace.
     * Success is reported even when getPackageManager returns null and nothing is restarted.
     */
    public void restart(Activity activity, Opt_restart opt, Callback<Result_restart> callback) {
        PackageManager packageManager = activity.getPackageManager();
        if (packageManager != null) {
            activity.finish();
            Class currentActivityClass = activity.getClass();
            if (!TextUtils.isEmpty(opt.restartClass)) {
                try {
                    currentActivityClass = Class.forName(opt.restartClass);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
            Intent intent = new Intent(activity, currentActivityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("changeLang", opt.changeLang);
            startActivityWithSafeDk(activity, intent);
            // Zero animations make the finish-and-relaunch swap happen without a visible
            // transition.
            activity.overridePendingTransition(0, 0);
        }
        callback.success(new Result_restart(1));
    }

    public void rnLoadSuccess(Activity activity, Opt_rnLoadSuccess opt, Callback<Result_rnLoadSuccess> callback) {
        // Broadcasts Core.RN_LOAD_SUCCESS with no payload to listeners on the Core emitter.
        Core.emitter.emit(Core.RN_LOAD_SUCCESS);
        callback.success(new Result_rnLoadSuccess(1));
    }

    public void setFlagSecure(Activity activity, Opt_setFlagSecure opt, Callback<Result_setFlagSecure> callback) {
        // FLAG_SECURE stays set on this window; no method here clears it.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        callback.success(new Result_setFlagSecure(1));
    }

    /**
     * Logs a fixed line, then starts the activity unless the intent is null.
     */
    public static void startActivityWithSafeDk(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
