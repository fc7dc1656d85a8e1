/*
 * Adapts the HeyTap mobile ad SDK's rewarded video to the plugin's load and play calls. On its
 * first call, load initializes the SDK. Each load then builds a RewardVideoAd whose listener
 * answers the load callback with success or failure. play stores its callback and shows the ad,
 * and the same listener later answers that stored callback on close or on a playback error. The
 * shared flag mRewarded is cleared by load, set by onReward and carried in the close result, so
 * load must come before play.
 */
package com.lorriria.nt.ability.plugin.reward_video;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.lorriria.core.Callback;
import com.lorriria.nt.ability.PluginAdapter;

/**
 * oppo激励视频适配器
 */
public class PluginAdapter_oppo extends PluginAdapter<Plugin_reward> {
    /**
     * Each load creates a new ad object and listener, and destroys the one of an earlier load.
     */
    private String TAG = "PluginAdapter_oppo";

    /**
     * Registers the adapter's name and version and the two API names, load and play, that match
     * the public methods below.
     */
    public PluginAdapter_oppo() {
        classPath2CheckEnabled = "";
        name = "oppo";
        version = "1.0.0";
        apiList.add("load");
        apiList.add("play");
    }

    @Override
    protected void setDefaultMsg(Context context) {
        super.setDefaultMsg(context);
        // -2 is reported when play is called before an ad is ready.
        mDefaultMsg.put(-2, "oppo_ad_play_failed");
    }

    private RewardVideoAd mRewardVideoAd;
    private Callback<Plugin_reward.Result_play> mPlayCallback;

    private boolean isInit = false;

    /**
     * Only the first load's oppAppId and oppoIsDebug reach the SDK, because isInit is set right
     * after init returns and later loads skip this method.
     */
    private void doInit(Activity activity, final Plugin_reward.Opt_load opt_load) {
        InitParams params = new InitParams.Builder().setDebug(opt_load.oppoIsDebug).build();
        MobAdManager.getInstance().init(activity, opt_load.oppAppId, params);
        isInit = true;
    }

    public void load(Activity activity, final Plugin_reward.Opt_load opt_load, final Callback<Plugin_reward.Result_load> callback) {
        Log.i(TAG, "--> 加载oppo 广告: ");
        if (!isInit) {
            doInit(activity, opt_load);
        }
        // Cleared so that a reward earned on an earlier ad is not reported when this new ad
        // closes.
        mRewarded = 0;

        if (mRewardVideoAd != null) {
            destroyVideo();
        }
        // The listener keeps this call's load callback, but it reads mPlayCallback only when an
        // event fires, so it answers whichever callback the latest play stored.
        mRewardVideoAd = new RewardVideoAd(activity, opt_load.oppoPosId, new IRewardVideoAdListener() {
            @Override
            public void onAdSuccess() {
                Log.i(TAG, "--> onAdSuccess: ");
                if (callback != null) {
                    callback.success(new Plugin_reward.Result_load("oppo_ad_load", "", 1, null));
                }
            }

            @Override
            public void onAdFailed(int code, String message) {
                Log.i(TAG, "--> onAdFailed: " + code + " ," + message);
                if (callback != null) {
                    // The code goes into the message type; for example, code 5 gives "oppo ad load
                    // error: 5", with the SDK message as detail.
                    callback.fail(new Msg_video("oppo ad load error: " + code, message));
                }
            }

            @Override
            public void onAdFailed(String s) {

            }

            @Override
            public void onAdClick(long l) {
                Log.i(TAG, "--> onAdClick: ");
            }

            @Override
            public void onVideoPlayStart() {
                Log.i(TAG, "--> onVideoPlayStart: ");
            }

            @Override
            public void onVideoPlayComplete() {
                Log.i(TAG, "--> onVideoPlayComplete: ");
            }

            @Override
            public void onVideoPlayError(String message) {
                Log.i(TAG, "--> onVideoPlayError: ");
                // A playback error answers the play call.
                if (mPlayCallback != null) {
                    mPlayCallback.fail(new Msg_video("oppo ad play error: " + message));
                }
            }

            @Override
            public void onVideoPlayClose(long l) {
                Log.i(TAG, "--> onVideoPlayClose: ");
                if (mPlayCallback != null) {
                    // mRewarded is 1 here only if onReward fired for this ad before it closed;
                    // otherwise it is 0.
                    mPlayCallback.success(new Plugin_reward.Result_play("oppo_ad_close", "", 1, mRewarded, null));
                }
            }

            @Override
            public void onLandingPageOpen() {
                Log.i(TAG, "--> onLandingPageOpen: ");
            }

            @Override
            public void onLandingPageClose() {
                Log.i(TAG, "--> onLandingPageClose: ");
            }

            @Override
            public void onReward(Object... objects) {
                Log.i(TAG, "--> onReward: ");
                mRewarded = 1;
            }
        });
        // The SDK is given 3000 ms to fetch the ad.
        RewardVideoAdParams params = new RewardVideoAdParams.Builder().setFetchTimeout(3000L).build();
        mRewardVideoAd.loadAd(params);
    }

    /**
     * A reward flag of 0 or 1, shared between load, onReward and the close result.
     */
    private int mRewarded;

    public void play(Activity activity, final Plugin_reward.Opt_play opt, final Callback<Plugin_reward.Result_play> callback) {
        // Without a loaded ad that is ready, the play callback fails with code -2.
        mPlayCallback = callback;
        if (mRewardVideoAd != null && mRewardVideoAd.isReady()) {
            mRewardVideoAd.showAd();
        } else if (callback != null) {
            callback.fail(new Msg_video(getSubMsgCodeByOriginCode(-2)));
        }
    }

    private void destroyVideo() {
        // Expects a non-null ad; load checks for one before it calls this method.
        mRewardVideoAd.destroyAd();
    }

}
