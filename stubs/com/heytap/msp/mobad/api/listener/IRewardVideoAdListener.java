// OPPO ad SDK stand-in (not the real SDK)
package com.heytap.msp.mobad.api.listener;
public interface IRewardVideoAdListener {
    void onAdSuccess();
    void onAdFailed(int c, String m);
    void onAdFailed(String m);
    void onAdClick(long t);
    void onVideoPlayStart();
    void onVideoPlayComplete();
    void onVideoPlayError(String m);
    void onVideoPlayClose(long t);
    void onLandingPageOpen();
    void onLandingPageClose();
    void onReward(Object... a);
}
