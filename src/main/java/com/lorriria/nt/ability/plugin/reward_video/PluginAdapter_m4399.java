package com.lorriria.nt.ability.plugin.reward_video;

import com.lorriria.nt.ability.PluginAdapter;

/**
 * 4399 reward video; enabled only when its SDK is part of the app, which it is not in this build.
 */
public class PluginAdapter_m4399 extends PluginAdapter<Plugin_reward> {
    public PluginAdapter_m4399() {
        classPath2CheckEnabled = "cn.m4399.ad.api.AdUnionSDK";
        name = "m4399";
        version = "1.0.0";
        apiList.add("load");
        apiList.add("play");
    }
}
