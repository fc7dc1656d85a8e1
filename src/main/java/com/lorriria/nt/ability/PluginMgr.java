/*
 * A single shared instance is set up by init, which registers the fixed plugins and subscribes to
 * activity results on Core.emitter and to the application's activity lifecycle. Those events and
 * back presses fan out to every enabled adapter, plugin by plugin in registration order.
 * JavaScript calls arrive through invoke, which finds the adapter by plugin and adapter name and
 * calls its API by reflection.
 */
package com.lorriria.nt.ability;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorriria.core.Callback;
import com.lorriria.core.Core;
import com.lorriria.core.Emitter;
import com.lorriria.core.Msg;
import com.lorriria.event.activity.ActivityEvent;
import com.lorriria.nt.ability.plugin.game.Plugin_game;
import com.lorriria.nt.ability.plugin.login.Plugin_login;
import com.lorriria.nt.ability.plugin.reward_video.Plugin_reward;
import com.lorriria.util.DeviceUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Supplier;

/**
 * Holds the app's plugins, calls their APIs and hands the host activities' results, resume, pause
 * and back press to the enabled adapters.
 */
public class PluginMgr {
    private static final PluginMgr sInstance = new PluginMgr();
    /**
     * Insertion-ordered, so enabledAdapters visits login, reward, game and basic in that order; a
     * later plugin with the same name would replace the earlier one.
     */
    private final LinkedHashMap<String, Plugin<?>> mPlugins = new LinkedHashMap<>();
    private Supplier<String> mDeviceIdGetter;
    private Application mApplication;

    public static PluginMgr getInstance() {
        return sInstance;
    }

    public static String getDeviceId(Context context) {
        // The supplier given to init wins; before init, or when it was null, DeviceUtil derives
        // the id from the context.
        return sInstance.mDeviceIdGetter != null ? sInstance.mDeviceIdGetter.get() : DeviceUtil.getDeviceId(context);
    }

    public Application getApplication() {
        return mApplication;
    }

    public void init(Application application, boolean debug, Supplier<String> deviceIdGetter) {
        mApplication = application;
        mDeviceIdGetter = deviceIdGetter;
        // Clearing first means a second init replaces the plugin table rather than adding to it.
        mPlugins.clear();
        // The basic plugin registers no adapters, so every invoke on it fails with
        // adapter_not_found, but its emitter still reaches JavaScript.
        Plugin<?> basic = new Plugin<Object>() {
            {
                name = "basic";
                version = "1.0.0";
            }
        };
        for (Plugin<?> plugin : new Plugin<?>[]{new Plugin_login(), new Plugin_reward(), new Plugin_game(), basic}) {
            // register lets the plugin list its adapters and sets each up, leaving any whose SDK
            // class is missing disabled, before the plugin becomes reachable by name.
            plugin.register(application);
            mPlugins.put(plugin.name, plugin);
        }
        Core.emitter.on(ActivityEvent.Data_onActivityResult.EVENT, new Emitter.Listener<ActivityEvent.Data_onActivityResult>() {
            @Override
            public void onEvent(String event, ActivityEvent.Data_onActivityResult data, Emitter context) {
                for (PluginAdapter adapter : enabledAdapters()) {
                    adapter.onActivityResult(data.activity, data.requestCode, data.resultCode, data.data);
                }
            }
        });
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // These callbacks come for every activity of the application, not only the hosts,
                // so adapters see all of them.
                for (PluginAdapter adapter : enabledAdapters()) {
                    adapter.onResume(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                for (PluginAdapter adapter : enabledAdapters()) {
                    adapter.onPause(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public Plugin<?> getPlugin(String name) {
        return mPlugins.get(name);
    }

    public void onBackButton(Activity activity) {
        for (PluginAdapter adapter : enabledAdapters()) {
            adapter.onBackButton(activity);
        }
    }

    private List<PluginAdapter> enabledAdapters() {
        // Rebuilt on each call, so the enabled flags are read fresh every time.
        List<PluginAdapter> enabled = new ArrayList<>();
        for (Plugin<?> plugin : mPlugins.values()) {
            for (PluginAdapter adapter : plugin.adapters) {
                if (adapter.enabled) {
                    enabled.add(adapter);
                }
            }
        }
        return enabled;
    }

    /**
     * Calls the adapter's public method named api with the activity, the options parsed into its
     * Opt type, and the callback. Unknown names and disabled adapters fail the callback.
     */
    public void invoke(Activity activity, String pluginName, String adapterName, String api, JsonElement opt, Callback<Object> callback) {
        Plugin<?> plugin = mPlugins.get(pluginName);
        PluginAdapter adapter = plugin == null ? null : plugin.getAdapter(adapterName);
        if (adapter == null) {
            callback.fail(new Msg("adapter_not_found", pluginName + "." + adapterName));
            return;
        }
        if (!adapter.enabled) {
            callback.fail(new Msg("adapter_disabled", pluginName + "." + adapterName));
            return;
        }
        Method method = null;
        // Only names in the adapter's own apiList are callable; among its public methods with that
        // name and three parameters, the last that getMethods returns is used.
        if (adapter.apiList.contains(api)) {
            for (Method candidate : adapter.getClass().getMethods()) {
                if (candidate.getName().equals(api) && candidate.getParameterCount() == 3) {
                    method = candidate;
                }
            }
        }
        if (method == null) {
            callback.fail(new Msg("api_not_found", pluginName + "." + adapterName + "." + api));
            return;
        }
        try {
            // A missing or JSON null opt becomes an empty object, so the Opt type still gets an
            // instance with default field values.
            Object option = new Gson().fromJson(opt == null || opt.isJsonNull() ? new JsonObject() : opt, method.getParameterTypes()[1]);
            method.invoke(adapter, activity, option, callback);
        } catch (InvocationTargetException e) {
            callback.fail(new Msg("api_error", String.valueOf(e.getCause())));
        } catch (Exception e) {
            callback.fail(new Msg("api_error", String.valueOf(e)));
        }
    }
}
