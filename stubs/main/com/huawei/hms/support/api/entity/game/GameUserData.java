// Stand-in for Huawei Mobile Services (not served): see HMSAgent.
package com.huawei.hms.support.api.entity.game;

/** The signed-in player, as the game service hands it over. */
public class GameUserData {
    private final String playerId;
    private final int playerLevel;
    private final String ts;
    private final String gameAuthSign;

    public GameUserData(String playerId, int playerLevel, String ts, String gameAuthSign) {
        this.playerId = playerId;
        this.playerLevel = playerLevel;
        this.ts = ts;
        this.gameAuthSign = gameAuthSign;
    }

    /**
     * Always 1 here; HMS sets it per login.
     */
    public int getIsAuth() {
        return 1;
    }

    public String getPlayerId() {
        return playerId;
    }

    public int getPlayerLevel() {
        return playerLevel;
    }

    public String getTs() {
        return ts;
    }

    public String getGameAuthSign() {
        return gameAuthSign;
    }
}
