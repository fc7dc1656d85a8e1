// vivo ad SDK stand-in (not the real SDK)
package com.vivo.mobilead.unified.reward;
public interface UnifiedVivoRewardVideoAdListener {
    void onAdReady();
    void onAdFailed(com.vivo.mobilead.unified.base.VivoAdError e);
    void onAdShow();
    void onAdClose();
    void onAdClick();
    void onRewardVerify();
}
