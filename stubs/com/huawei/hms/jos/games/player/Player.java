// Stand-in for Huawei HMS SDK; not the real SDK.
package com.huawei.hms.jos.games.player;
public class Player {
    private final String name, sign, id, ts;
    private final int level;
    public Player(String displayName, String playerSign, String playerId, int level, String signTs) {
        name = displayName; sign = playerSign; id = playerId; this.level = level; ts = signTs;
    }
    public String getDisplayName() { return name; }
    public String getPlayerSign() { return sign; }
    public String getPlayerId() { return id; }
    public int getLevel() { return level; }
    public String getSignTs() { return ts; }
}
