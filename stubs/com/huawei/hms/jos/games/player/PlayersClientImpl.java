// Stand-in for Huawei HMS SDK; not the real SDK.
package com.huawei.hms.jos.games.player;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.JosApps;
public class PlayersClientImpl {
    /**
     * Finished at once; the real SDK completes this task asynchronously.
     */
    public Task<Player> getGamePlayer() { return Task.done(JosApps.currentPlayer, JosApps.currentPlayerError); }
    public Task<Player> getCurrentPlayer() {
        Exception e = JosApps.currentPlayerError;
        JosApps.currentPlayerError = null;
        return Task.done(JosApps.currentPlayer, e);
    }
}
