/*
 * Loads a properties file from the app's assets as UTF-8 text, instead of the ISO-8859-1 that
 * Properties.load(InputStream) assumes.
 */
package com.sp.channel.utils;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Properties;

public class XCommUtil {

    /**
     * 读取 assets 下的 properties 文件, 可赋给 Properties 或 Map&lt;String, String&gt;; 文件不存在时返回 null
     */
    @SuppressWarnings("unchecked")
    public static <T extends Map<?, ?>> T getAssetPropConfig(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            Properties properties = new Properties();
            properties.load(new InputStreamReader(in, "UTF-8"));
            // Properties maps Object to Object, so this unchecked cast lets callers take it as
            // Map<String, String>; any exception yields null.
            return (T) properties;
        } catch (Exception e) {
            return null;
        }
    }
}
