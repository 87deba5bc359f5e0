/*
 * Singleton wrapper for the device id lookup, plus a static reader for the app's version name.
 */
package com.sp.channel.utils;

import android.content.Context;

public class XDeviceManager {
    private static final XDeviceManager INSTANCE = new XDeviceManager();

    public static XDeviceManager getInstance() {
        return INSTANCE;
    }

    public String getImei(Context context) {
        return XDevicesUtil.getIMEI(context);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any failure reading the package info gives an empty string.
            return "";
        }
    }
}
