/*
 * Adapts vivo's unified rewarded video SDK to the plugin's load and play calls. On the first load
 * the SDK is initialized asynchronously, and its success callback builds the ad parameters and
 * starts loading. Later loads build the parameters and load directly. The load and play callbacks
 * are static fields that the ad listener reads when events fire, so each new load or play
 * redirects pending events from the previous ad. isLoadCompleted gates play, and mRewarded is
 * cleared per load, set on reward verification and reported in the show and close results.
 */
package com.lorriria.nt.ability.plugin.reward_video;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.lorriria.core.Callback;
import com.lorriria.nt.ability.PluginAdapter;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import java.util.HashMap;

public class PluginAdapter_vivo extends PluginAdapter<Plugin_reward> {
    public PluginAdapter_vivo() {
        classPath2CheckEnabled = "com.vivo.mobilead.model.VAdConfig";
        name = "vivo";
        version = "1.0.1";
        apiList.add("load");
        apiList.add("play");
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    protected void onInit(Context context) {
        super.onInit(context);
    }

    private boolean isInit = false;

    /**
     * Builds the SDK config from mediaId and isDebug. The custom controller allows every
     * capability it is asked about and returns null for the IMEI and the location. Loading
     * continues inside the init success callback, not after this method returns.
     */
    public void initSdk(final Activity activity, final Plugin_reward.Opt_load opt) {
        VAdConfig config = new VAdConfig.Builder()
                .setMediaId(opt.mediaId)
                .setDebug(opt.isDebug)
                .setCustomController(new VCustomController() {
                    @Override
                    public String getImei() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return true;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return true;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return true;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return true;
                    }

                    @Override
                    public VLocation getLocation() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseApplist() {
                        return true;
                    }

                    @Override
                    public boolean isCanPersonalRecommend() {
                        return true;
                    }

                    @Override
                    public boolean isCanUseImsi() {
                        return true;
                    }
                })
                .build();
        VivoAdManager.getInstance().init(activity.getApplication(), config, new VInitCallback() {
            @Override
            public void suceess() {
                // Set only on success; a failed init leaves it false, so the next load calls
                // initSdk again.
                isInit = true;
                // The first load's builder; later loads make their own in load.
                mBuilder = new AdParams.Builder(opt.posId);
                loadAd(activity);
            }

            @Override
            public void failed(VivoAdError adError) {
                isInit = false;
                if (mLoadCallback != null) {
                    // Reported with origin code -1, which setDefaultMsg registers as
                    // "vivo_ad_init_failed".
                    mLoadCallback.fail(new Msg_video(getSubMsgCodeByOriginCode(-1)));
                }
            }
        });
    }

    @Override
    protected void setDefaultMsg(Context context) {
        super.setDefaultMsg(context);
        mDefaultMsg.put(-1, "vivo_ad_init_failed");
        mDefaultMsg.put(-2, "vivo_ad_play_failed");
    }

    private UnifiedVivoRewardVideoAd mVivoRewardVideoAd;
    /**
     * Static, so every instance of this adapter shares the same load and play receivers.
     */
    private static Callback<Plugin_reward.Result_load> mLoadCallback;
    private static Callback<Plugin_reward.Result_play> mPlayCallback;
    private int mRewarded;
    /**
     * Rebuilt from posId on every load; loadAd reads it, so it must be set before loadAd runs.
     */
    private AdParams.Builder mBuilder;

    public void load(final Activity activity, final Plugin_reward.Opt_load opt_load, final Callback<Plugin_reward.Result_load> callback) {
        // Stored before init because the init path answers only later, from the SDK's callbacks.
        mLoadCallback = callback;
        mRewarded = 0;
        if (!isInit) {
            initSdk(activity, opt_load);
        } else {
            mBuilder = new AdParams.Builder(opt_load.posId);
            loadAd(activity);
        }
    }

    private boolean isLoadCompleted;

    protected void loadAd(Activity activity) {
        // Cleared so that play refuses until onAdReady fires for the ad created below.
        isLoadCompleted = false;
        mVivoRewardVideoAd = new UnifiedVivoRewardVideoAd(activity, mBuilder.build(), new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                isLoadCompleted = true;
                if (mLoadCallback != null) {
                    mLoadCallback.success(new Plugin_reward.Result_load("vivo_ad_ready", "", 1, null));
                }
            }

            @Override
            public void onAdFailed(VivoAdError adError) {
                // The error is sent as JSON with string fields; for example, code 40218 becomes
                // "code":"40218" next to the SDK's msg.
                HashMap data = new HashMap<>();
                data.put("code", "" + adError.getCode());
                data.put("msg", adError.getMsg());
                String msg = new Gson().toJson(data);
                if (mLoadCallback != null) {
                    mLoadCallback.fail(new Msg_video("vivo_ad_failed", msg));
                }
            }

            @Override
            public void onAdShow() {
                // The play callback gets a first success when the ad is shown, while mRewarded is
                // usually still 0. It gets a second success from onAdClose with the final flag.
                if (mPlayCallback != null) {
                    mPlayCallback.success(new Plugin_reward.Result_play("vivo_ad_show", "", 1, mRewarded, ""));
                }
            }

            @Override
            public void onAdClose() {
                if (mPlayCallback != null) {
                    mPlayCallback.success(new Plugin_reward.Result_play("vivo_ad_close", "", 1, mRewarded, ""));
                }
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onRewardVerify() {
                // Read by the close result; a reward verified after the show is reported only
                // there.
                mRewarded = 1;
            }
        });
        // Every media event is ignored, so a video error reaches neither callback.
        mVivoRewardVideoAd.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoPlay() {

            }

            @Override
            public void onVideoCompletion() {

            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onVideoError(VivoAdError adError) {

            }
        });
        mVivoRewardVideoAd.loadAd();
    }

    public void play(Activity activity, final Plugin_reward.Opt_play opt, final Callback<Plugin_reward.Result_play> callback) {
        mPlayCallback = callback;
        // isLoadCompleted, not an SDK readiness check, decides whether the ad is shown; otherwise
        // play fails with origin code -2.
        if (isLoadCompleted && mVivoRewardVideoAd != null) {
            mVivoRewardVideoAd.showAd(activity);
        } else if (callback != null) {
            callback.fail(new Msg_video(getSubMsgCodeByOriginCode(-2)));
        }
    }
}
