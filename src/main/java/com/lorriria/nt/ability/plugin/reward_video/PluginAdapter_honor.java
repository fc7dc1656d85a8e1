package com.lorriria.nt.ability.plugin.reward_video;

import com.lorriria.nt.ability.PluginAdapter;

/**
 * HONOR Ads reward video; enabled only when its SDK is part of the app, which it is not in this build.
 */
public class PluginAdapter_honor extends PluginAdapter<Plugin_reward> {
    public PluginAdapter_honor() {
        classPath2CheckEnabled = "com.hihonor.adsdk.base.HnAds";
        name = "honor";
        version = "1.0.0";
        apiList.add("load");
        apiList.add("play");
    }
}
