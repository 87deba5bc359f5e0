/*
 * String map of channel parameters, plus a channel name kept outside the map entries.
 */
package com.sp.channel.entity;

import java.util.HashMap;

/**
 * 渠道(CP)参数, 随登录和支付一起发送给平台
 */
public class CPParams extends HashMap<String, String> {
    private final String cpName;

    public CPParams(String cpName) {
        this.cpName = cpName;
    }

    public String getCpName() {
        return cpName;
    }
}
