/*
 * Game identity and screen orientation for platform requests. It has no getters, so its values
 * reach the platform only through Gson in OkHttpParams.putFields, under the keys gameId, gameName,
 * game_alias, channel and orientation.
 */
package com.sp.channel.entity;

public class XGameParams {
    private String gameId;
    private String gameName;
    private String game_alias;
    private String channel;
    private int orientation;

    public XGameParams(String gameId, String gameName, String game_alias, String channel, int orientation) {
        this.gameId = gameId;
        this.gameName = gameName;
        this.game_alias = game_alias;
        this.channel = channel;
        this.orientation = orientation;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGame_alias(String game_alias) {
        this.game_alias = game_alias;
    }
}
