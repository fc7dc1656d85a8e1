// Stand-in for Huawei HMS SDK; not the real SDK.
package com.huawei.hms.jos.games;
import android.app.Activity;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
public final class Games {
    public static BuoyClient getBuoyClient(Activity a) { return new BuoyClient(); }
    public static PlayersClientImpl getPlayersClient(Activity a) { return new PlayersClientImpl(); }
    public static final class BuoyClient {
        /**
         * Shows nothing; only sets the JosApps.floatWindowShown record.
         */
        public void showFloatWindow() { JosApps.floatWindowShown = true; }
        public void hideFloatWindow() { JosApps.floatWindowShown = false; }
    }
}
