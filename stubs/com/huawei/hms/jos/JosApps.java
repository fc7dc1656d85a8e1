// Stand-in for Huawei HMS SDK; not the real SDK.
package com.huawei.hms.jos;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
public final class JosApps { // all HMS settings and records
    public static final Player DEFAULT_PLAYER = new Player("player", "playerSign", "playerId", 1, "signTs");
    public static Exception initError, silentSignInError; // null: succeeds
    public static Player currentPlayer;
    public static Exception currentPlayerError; // next getCurrentPlayer fails once with it
    public static boolean updateFound;
    public static boolean updateDialogShown, updateDialogMustBtnOne, floatWindowShown; // records
    static { reset(); }
    public static void reset() {
        initError = silentSignInError = currentPlayerError = null;
        currentPlayer = DEFAULT_PLAYER;
        updateFound = updateDialogShown = updateDialogMustBtnOne = floatWindowShown = false;
    }
    public static JosAppsClient getJosAppsClient(Activity a) { return new JosAppsClient(); }
    public static UpdateClient getAppUpdateClient(Context c) { return new UpdateClient(); }
    public static final class UpdateClient {
        /**
         * Answers inside the call; the real SDK queries the store and calls back later.
         */
        public void checkAppUpdate(Context c, CheckUpdateCallBack cb) {
            Intent data = new Intent().putExtra("status", updateFound ? 7 : 3); // 7 found, 3 none
            if (updateFound) data.putExtra("updatesdk_update_info", new ApkUpgradeInfo());
            cb.onUpdateInfo(data);
        }
        /**
         * Only records the call; the real SDK would show an update dialog.
         */
        public void showUpdateDialog(Context c, ApkUpgradeInfo info, boolean mustBtnOne) {
            updateDialogShown = true;
            updateDialogMustBtnOne = mustBtnOne;
        }
    }
}
