// vivo ad SDK stand-in (not the real SDK)
package com.vivo.mobilead.unified.reward;
import android.app.Activity;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import static com.vivo.mobilead.manager.VivoAdManager.*;
public class UnifiedVivoRewardVideoAd {
    private final UnifiedVivoRewardVideoAdListener l;
    private MediaListener m;
    private boolean ready;
    public UnifiedVivoRewardVideoAd(Activity a, AdParams p, UnifiedVivoRewardVideoAdListener l) {
        this.l = l;
        posId = p.posId;
    }
    public void setMediaListener(MediaListener m) { this.m = m; }
    public void loadAd() {
        // Answers within loadAd; the real SDK loads over the network and calls back later.
        if (ready = loadError == null) l.onAdReady(); else l.onAdFailed(loadError);
    }
    public void showAd(Activity a) {
        if (!ready) return;
        ready = false;
        if (videoError != null) { m.onVideoError(videoError); return; }
        l.onAdShow();
        m.onVideoStart();
        if (reward) l.onRewardVerify();
        m.onVideoCompletion();
        l.onAdClose();
    }
}
