package com.sp.sdk.core;

import android.app.Application;

import com.sp.channel.SPChannelAPI;

/**
 * 游戏的 Application, 在 Manifest 中声明或被继承: 启动时初始化 SDK 和渠道
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs at process start with the channel implementation, before any activity.
        GameInit.getInstance().onCreate(this, SPChannelAPI.getInstance(), false);
    }
}
