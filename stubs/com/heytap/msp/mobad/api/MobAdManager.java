// OPPO ad SDK stand-in (not the real SDK)
package com.heytap.msp.mobad.api;
import android.content.Context;
public class MobAdManager {
    public static String appId, errMsg, playError;
    public static boolean loadOk = true, reward = true;
    public static int errCode;
    public static void reset() { appId = errMsg = playError = null; loadOk = reward = true; errCode = 0; }
    public static MobAdManager getInstance() { return new MobAdManager(); }
    public void init(Context c, String id, InitParams p) { appId = id; }
}
