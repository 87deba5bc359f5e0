// Stand-in for the plug-in loader's cache of loaded plug-in files (see LPluginOpener): a file is loaded once,
// until clearApk, so a core file replaced by a hot update is loaded anew only after clearApk.
package com.sp.sdk.plugin.manager;

import android.os.IBinder;
import android.util.Log;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class LApkManager {
    private static final Map<String, IBinder> sLoaded = new HashMap<>();

    /** The service of the plug-in file at path, created with the file's properties; null when it can't be read. */
    public static synchronized IBinder load(String path, String serviceName) {
        IBinder binder = sLoaded.get(path);
        if (binder == null) {
            try (InputStream in = new FileInputStream(path)) {
                Properties plugin = new Properties();
                plugin.load(in);
                binder = (IBinder) Class.forName(serviceName).getConstructor(Properties.class).newInstance(plugin);
                sLoaded.put(path, binder);
            } catch (Exception e) {
                Log.w("LApkManager", "can't load " + path, e);
            }
        }
        return binder;
    }

    public static synchronized void clearApk() {
        sLoaded.clear();
    }
}
