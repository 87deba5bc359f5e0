/*
 * Thin access to the private sp_channel SharedPreferences file, which holds the device id and the
 * last login data.
 */
package com.sp.channel.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class XPreferenceUtil {
    private static final String NAME = "sp_channel";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static Object getPreference(Context context, String key, Object defaultValue) {
        // Reading through getAll returns the value with whatever type it was stored as, so callers
        // cast it.
        Object value = getSp(context).getAll().get(key);
        return value == null ? defaultValue : value;
    }

    public static void savePreference(Context context, String key, String value) {
        // apply writes to disk in the background, while readers see the new value at once.
        getSp(context).edit().putString(key, value).apply();
    }

    /**
     * 保存登录结果, DSBridgeApi 的 getLoginInfo/getSessionID/getToken/getTimestamp 从这里读取
     */
    public static void saveLoginInfo(Context context, String loginJson, String sessionId, String token, long timestamp) {
        // All four values are written in one apply; the timestamp is stored as text, so 12345
        // becomes "12345".
        getSp(context).edit()
                .putString("loginInfo", loginJson)
                .putString("sessionId", sessionId)
                .putString("token", token)
                .putString("timestamp", String.valueOf(timestamp))
                .apply();
    }
}
