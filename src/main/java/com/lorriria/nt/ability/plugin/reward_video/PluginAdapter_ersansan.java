package com.lorriria.nt.ability.plugin.reward_video;

import com.lorriria.nt.ability.PluginAdapter;

/**
 * 233 reward video; enabled only when its SDK is part of the app, which it is not in this build.
 */
public class PluginAdapter_ersansan extends PluginAdapter<Plugin_reward> {
    public PluginAdapter_ersansan() {
        classPath2CheckEnabled = "com.meta.android.mpg.cm.MetaAdApi";
        name = "ersansan";
        version = "1.0.0";
        apiList.add("load");
        apiList.add("play");
    }
}
