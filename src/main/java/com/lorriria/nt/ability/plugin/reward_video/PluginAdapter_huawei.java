package com.lorriria.nt.ability.plugin.reward_video;

import com.lorriria.nt.ability.PluginAdapter;

/**
 * HUAWEI Ads reward video; enabled only when its SDK is part of the app, which it is not in this build.
 */
public class PluginAdapter_huawei extends PluginAdapter<Plugin_reward> {
    public PluginAdapter_huawei() {
        classPath2CheckEnabled = "com.huawei.hms.ads.reward.RewardAd";
        name = "huawei";
        version = "1.0.0";
        apiList.add("load");
        apiList.add("play");
    }
}
