// OPPO ad SDK stand-in (not the real SDK)
package com.heytap.msp.mobad.api.ad;
import android.content.Context;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import static com.heytap.msp.mobad.api.MobAdManager.*;
public class RewardVideoAd {
    private final IRewardVideoAdListener l;
    private boolean ready;
    public RewardVideoAd(Context c, String posId, IRewardVideoAdListener l) { this.l = l; }
    public void loadAd(RewardVideoAdParams p) {
        // Answers within loadAd; the real SDK loads over the network and calls back later.
        if (ready = loadOk) l.onAdSuccess(); else l.onAdFailed(errCode, errMsg);
    }
    public boolean isReady() { return ready; }
    public void destroyAd() { ready = false; }
    public void showAd() {
        if (!ready) return;
        ready = false;
        if (playError != null) { l.onVideoPlayError(playError); return; }
        l.onVideoPlayStart();
        if (reward) l.onReward();
        l.onVideoPlayComplete();
        l.onVideoPlayClose(0);
    }
}
