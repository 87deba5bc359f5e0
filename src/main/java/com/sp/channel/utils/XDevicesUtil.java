/*
 * Device and process helpers: a device id chosen from several fallback sources, and the name of
 * the current process.
 */
package com.sp.channel.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public class XDevicesUtil {

    /**
     * 设备号: IMEI, 取不到时用 ANDROID_ID, 再取不到时用本机保存的随机号
     */
    public static String getIMEI(Context context) {
        String imei = null;
        try {
            // getDeviceId can throw SecurityException without the phone-state permission; the
            // catch falls through to the next source.
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            // 无权限, 或系统不再提供 IMEI
        }
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(imei)) {
            imei = (String) XPreferenceUtil.getPreference(context, "device_id", "");
            if (TextUtils.isEmpty(imei)) {
                // A random UUID without dashes, 32 hex characters, saved under device_id so that
                // later calls return the same value.
                imei = UUID.randomUUID().toString().replace("-", "");
                XPreferenceUtil.savePreference(context, "device_id", imei);
            }
        }
        return imei;
    }

    public static String getAppProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                // Matches this process by pid; the method returns null when nothing matches or the
                // system gives no list.
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
