/*
 * Login result handed to the game, filled in through these setters. The fields are inherited from
 * XLoginResponse. The game URL is stored in the inherited game_link field.
 */
package com.sp.sdk.service;

import com.sp.channel.entity.XLoginResponse;

/**
 * 交给游戏的登录结果: status 1 成功, 404 失败
 */
public class LoginResponse extends XLoginResponse {

    public void setUsername(String username) {
        this.username = username;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Money is a double here, while PayOrder stores money as a string.
     */
    public void setMoney(double money) {
        this.money = money;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The accessor is named game url but reads and writes game_link.
     */
    public String getGameUrl() {
        return game_link;
    }

    public void setGameUrl(String gameUrl) {
        this.game_link = gameUrl;
    }
}
