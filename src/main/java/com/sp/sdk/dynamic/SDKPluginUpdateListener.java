/*
 * Reports hot-update download progress for the core plugin to the log. When the download
 * completes, or ends in an error or stop while the update is optional, it calls
 * InnerController.callSDKPlugin. When the update is forced and the download fails or stops, it
 * stops the InnerController and closes the activity given to the constructor.
 */
package com.sp.sdk.dynamic;

import android.app.Activity;
import android.util.Log;

import com.sp.sdk.core.InnerController;

/**
 * 核心插件热更的进度: 完成后启动新核心; 出错或中止时与热更提示的"取消"相同
 */
public class SDKPluginUpdateListener {
    private static final String TAG = "SDKPluginUpdate";
    /**
     * The activity that is finished when a forced update cannot complete.
     */
    private final Activity mActivity;

    public SDKPluginUpdateListener(Activity activity) {
        mActivity = activity;
    }

    public void onStart() {
        Log.i(TAG, "download start");
    }

    public void onProgress(long loaded, long total) {
        Log.i(TAG, "download " + loaded + "/" + total);
    }

    public void onError() {
        Log.w(TAG, "download error");
        cancelUpdate();
    }

    public void onStop() {
        Log.i(TAG, "download stopped");
        cancelUpdate();
    }

    public void onComplete() {
        InnerController.getInstance().callSDKPlugin();
    }

    /**
     * 强制更新时结束游戏, 否则启动已安装的核心
     */
    private void cancelUpdate() {
        if (InnerController.getInstance().isForce()) {
            // Stops the controller before finishing the activity, so nothing tries to start the
            // core after the game closes.
            InnerController.stop();
            mActivity.finish();
        } else {
            InnerController.getInstance().callSDKPlugin();
        }
    }
}
