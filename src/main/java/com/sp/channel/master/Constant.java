/*
 * Relative request paths that OkHttp.post resolves against platform_url. Each has no leading
 * slash, so the base URL's own path is kept.
 */
package com.sp.channel.master;

/**
 * 平台地址, 相对于 plugin_config.properties 中的 platform_url (见 OkHttp)
 */
public class Constant {
    public static final String ACTIVE = "sdk/active";
    public static final String H5_URL = "sdk/h5_url";
    public static final String LOGIN = "sdk/login";
    public static final String CHANNEL_LOGIN = "channel/login";
    public static final String LOGOUT = "sdk/logout";
    public static final String PAY = "sdk/pay";
    public static final String CHANNEL_PAY = "channel/pay";
    public static final String ENTER_GAME = "sdk/enter_game";
    public static final String ROLE_DATA = "sdk/role_data";
    public static final String USER_SECURITY = "user/security";
}
