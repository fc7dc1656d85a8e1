// vivo ad SDK stand-in (not the real SDK)
package com.vivo.mobilead.manager;
import android.app.Application;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;
public class VivoAdManager {
    public static int initCount;
    public static String mediaId, posId;
    public static boolean initOk = true, reward = true;
    public static VivoAdError loadError, videoError;
    public static void reset() { initCount = 0; mediaId = posId = null; initOk = reward = true; loadError = videoError = null; }
    public static VivoAdManager getInstance() { return new VivoAdManager(); }
    public void init(Application a, VAdConfig c, VInitCallback cb) {
        initCount++;
        mediaId = c.mediaId;
        if (initOk) cb.suceess(); else cb.failed(new VivoAdError(-1, "init failed"));
    }
}
