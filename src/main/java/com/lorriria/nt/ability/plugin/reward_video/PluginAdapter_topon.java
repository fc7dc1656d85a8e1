package com.lorriria.nt.ability.plugin.reward_video;

import com.lorriria.nt.ability.PluginAdapter;

/**
 * TopOn reward video; enabled only when its SDK is part of the app, which it is not in this build.
 */
public class PluginAdapter_topon extends PluginAdapter<Plugin_reward> {
    public PluginAdapter_topon() {
        classPath2CheckEnabled = "com.anythink.rewardvideo.api.ATRewardVideoAd";
        name = "topon";
        version = "1.0.0";
        apiList.add("load");
        apiList.add("play");
    }
}
