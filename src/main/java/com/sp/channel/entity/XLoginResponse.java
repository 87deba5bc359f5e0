/*
 * Platform login reply that Gson parses from the response JSON, so field names such as session_id
 * and game_link must match the JSON keys. SPMasterAPI.splogin also rewrites status and msg.
 */
package com.sp.channel.entity;

/**
 * 平台登录结果: status 1 成功, 8 需走另一登录系统, 404 失败
 */
public class XLoginResponse {
    protected String username;
    protected String session_id;
    protected String token;
    /**
     * A non-numeric money value makes Gson throw, and OkHttp.post then reports the request through
     * onFailure.
     */
    protected double money;
    protected long timestamp;
    protected String game_link;
    private String msg;
    private int status;

    public String getUsername() {
        return username;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getToken() {
        return token;
    }

    public double getMoney() {
        return money;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getGameLink() {
        return game_link;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
