/*
 * Ordered form parameters. A later put or putFields with the same key overwrites the value but
 * keeps the key's first position.
 */
package com.sp.channel.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表单参数
 */
public class OkHttpParams extends LinkedHashMap<String, String> {
    private static final Gson GSON = new Gson();

    /**
     * 把对象 (实体或 Map) 的字段加为表单参数
     */
    public OkHttpParams putFields(Object object) {
        // Null fields are skipped, because Gson leaves nulls out by default; numbers become their
        // text, so orientation 2 becomes "2".
        for (Map.Entry<String, JsonElement> entry : GSON.toJsonTree(object).getAsJsonObject().entrySet()) {
            put(entry.getKey(), entry.getValue().getAsString());
        }
        return this;
    }
}
