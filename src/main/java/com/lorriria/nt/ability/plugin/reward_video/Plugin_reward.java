/*
 * Declares the reward_video plugin, its load and play API names, the vendor adapters it registers,
 * and the option and result types the adapters read and return. Opt_load is one flat set of fields
 * for every vendor, and each adapter reads only its own; for example, vivo uses posId, mediaId and
 * isDebug, while oppo uses oppAppId, oppoPosId and oppoIsDebug.
 */
package com.lorriria.nt.ability.plugin.reward_video;

import com.lorriria.nt.ability.Plugin;

import java.util.ArrayList;

public class Plugin_reward extends Plugin<Plugin_reward.Config> {
    public Plugin_reward() {
        name = "reward_video";
        version = "1.0.1";
        apiList.add("load");
        apiList.add("play");
    }

    @Override
    protected void onPrepareAdapters2Register(ArrayList adapterList) {
        super.onPrepareAdapters2Register(adapterList);
        adapterList.add(new PluginAdapter_topon());
        adapterList.add(new PluginAdapter_vivo());
        adapterList.add(new PluginAdapter_huawei());
        adapterList.add(new PluginAdapter_honor());
        adapterList.add(new PluginAdapter_xiaomi());
        adapterList.add(new PluginAdapter_oppo());
        adapterList.add(new PluginAdapter_ersansan());
        adapterList.add(new PluginAdapter_m4399());
    }


    public static class Config {
    }

    /**
     * In the adapters shown, type is an event tag such as "vivo_ad_close", state is 1 on success,
     * and data may be null or empty.
     */
    public static class BaseData {
        public String type;
        public String err;
        public int state;
        public Object data;
    }

    public static class Result_load extends BaseData {
        public Result_load(String type, String err, int state, Object data) {
            this.type = type;
            this.err = err;
            this.state = state;
            this.data = data;
        }
    }

    public static class Opt_load {
        public String appId;
        public String appName;
        public String unitId;
        public String tagId;
        public String posId;
        public String mediaId;

        public boolean isDebug;//用于 vivo 广告
        public boolean oppoIsDebug;//用于 oppo 广告
        public String slotId;

        public String honorAppId;
        public String honorAppKey;
        public String oppAppId;
        public String oppoPosId;

        public String hwADId;
    }

    public static class Result_play extends BaseData {
        /**
         * Holds 0 or 1, copied from the adapter's reward flag when the result is built.
         */
        int rewarded;

        public Result_play(String type, String err, int state, int rewarded, Object data) {
            this.type = type;
            this.err = err;
            this.state = state;
            this.rewarded = rewarded;
            this.data = data;
        }
    }

    public static class Opt_play {
        public String unitId;
    }
}
