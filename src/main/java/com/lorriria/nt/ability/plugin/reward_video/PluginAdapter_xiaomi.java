package com.lorriria.nt.ability.plugin.reward_video;

import com.lorriria.nt.ability.PluginAdapter;

/**
 * Xiaomi MiMo reward video; enabled only when its SDK is part of the app, which it is not in this build.
 */
public class PluginAdapter_xiaomi extends PluginAdapter<Plugin_reward> {
    public PluginAdapter_xiaomi() {
        classPath2CheckEnabled = "com.miui.zeus.mimo.sdk.MimoSdk";
        name = "xiaomi";
        version = "1.0.0";
        apiList.add("load");
        apiList.add("play");
    }
}
