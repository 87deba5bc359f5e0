/*
 * Read-only lookup over configuration entries, returned as text or as an integer.
 */
package com.sp.channel.entity;

import java.util.Map;

/**
 * plugin_config.properties 的配置参数
 */
public class ConfigParams {
    private final Map<String, String> params;

    public ConfigParams(Map<String, String> params) {
        this.params = params;
    }

    public String getString(String key) {
        return params.get(key);
    }

    /**
     * 缺少或不是数字时返回 0
     */
    public int getInt(String key) {
        try {
            // trim lets " 42 " parse to 42; a null value throws inside the try and so also yields
            // 0.
            return Integer.parseInt(params.get(key).trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
