/*
 * Platform login reply: the status and msg of Response plus user name, session id, token,
 * timestamp and a nested data object with the game url. It has no setters, so its fields are set
 * from outside this class's code.
 */
package com.sp.sdk.entity;

/**
 * 平台的 SDK 登录回答
 */
public class LoginResponse extends Response {
    private String username;
    private String session_id;
    private String token;
    private long timestamp;
    /**
     * May be null when the reply carries no data object, and callers must check it before calling
     * getGameUrl.
     */
    private Data data;

    public String getUsername() {
        return username;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getToken() {
        return token;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * The field name follows the reply's snake_case key; getGameUrl exposes it.
         */
        private String game_url;

        public String getGameUrl() {
            return game_url;
        }
    }
}
