// Stand-in for the plug-in loader that runs the SDK core from its file (a plug-in framework would outgrow all its
// callers): it loads the core's service in this process through LApkManager and hands its binder to the connection
// on the main thread, as a bound service would be.
package com.sp.sdk.plugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.sp.sdk.plugin.manager.LApkManager;

public class LPluginOpener {

    public static boolean bindService(Context context, String pluginPath, String serviceName, Intent intent,
                                      ServiceConnection connection, int flags) {
        IBinder binder = LApkManager.load(pluginPath, serviceName);
        if (binder == null) {
            return false;
        }
        ComponentName name = new ComponentName(context, serviceName);
        new Handler(Looper.getMainLooper()).post(() -> connection.onServiceConnected(name, binder));
        return true;
    }

    /** The core lives as long as the process here, so there is nothing to release. */
    public static void unBindService(Context context, ServiceConnection connection) {
    }
}
