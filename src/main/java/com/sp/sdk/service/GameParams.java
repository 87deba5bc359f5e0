/*
 * Game parameters that are set once at SDK init and handed to the SDK and the core plugin. Most
 * fields have only a setter here; gameId, device_imei and pluginPath are the only ones with
 * getters. gameId is a string here, while Account stores an int game id, so callers convert
 * between the two.
 */
package com.sp.sdk.service;

/**
 * 游戏参数, 交给 SDK 和核心插件
 */
public class GameParams {
    private String gameId;
    private String game;
    private String referer;
    private String union;
    private String developerServer;
    /**
     * Underscored names follow the parameter keys as they stand.
     */
    private String ad_param;
    /**
     * Int fields stay 0 when their setter is never called.
     */
    private int platform;
    private String game_alias;
    private String _server;
    private String server;
    private String device_imei;
    private int screenOrientation;
    /**
     * Path of the core plugin file that the plugin is loaded from.
     */
    private String pluginPath;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setUnion(String union) {
        this.union = union;
    }

    public void setDeveloperServer(String developerServer) {
        this.developerServer = developerServer;
    }

    public void setAd_param(String ad_param) {
        this.ad_param = ad_param;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setGame_alias(String game_alias) {
        this.game_alias = game_alias;
    }

    public void set_server(String _server) {
        this._server = _server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getDevice_imei() {
        return device_imei;
    }

    public void setDevice_imei(String device_imei) {
        this.device_imei = device_imei;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public String getPluginPath() {
        return pluginPath;
    }

    public void setPluginPath(String pluginPath) {
        this.pluginPath = pluginPath;
    }
}
