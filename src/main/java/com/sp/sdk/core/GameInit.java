/*
 * Reads plugin_config.properties from the app assets and starts the third-party components the
 * game relies on. onCreate hands the channel API to SPGameController and starts the X5 web
 * environment. It then initializes TeaAgent analytics only for channels whose name contains
 * "jrtt", and finally sets up Bugly crash reporting. getAssetPropConfig and getJrttType only
 * expose fields that onCreate fills, so onCreate must run first. The one shared instance is
 * reached through getInstance.
 */
package com.sp.sdk.core;

import android.content.Context;
import android.util.Log;

import com.sp.channel.callback.IChannelAPI;
import com.sp.channel.utils.XDeviceManager;
import com.sp.channel.utils.XDevicesUtil;
import com.sp.sdk.utils.CommonUtil;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import java.util.Map;

/**
 * 初始化SPSDK，以及渠道所需初始化
 */
public class GameInit {
    /**
     * Key/value pairs loaded from plugin_config.properties; null until onCreate has run.
     */
    private Map<String, String> assetPropConfig;
    /**
     * Set to 1 when the sp_channel value contains "jrtt", otherwise left at 0; getJrttType returns
     * it.
     */
    private int jrttStatus = 0;
    public boolean isReview = false;

    public void onCreate(final Context context, IChannelAPI channelAPI, boolean isReleaseApk) {
        SPGameController.getInstance().setChannelAPI(channelAPI);
        isReview = isReleaseApk;
        // Starts the X5 environment asynchronously; the callbacks only log, so nothing later in
        // onCreate waits for them.
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5) {
                Log.d("SPSDK", "X5内核 onViewInitFinished is " + isX5);
                //tbs内核初始化完成回调函数 x5表示使用的是x5内核
            }

            @Override
            public void onCoreInitFinished() {
            }
        });

        assetPropConfig = CommonUtil.getAssetPropConfig(context, "plugin_config.properties");
        // A missing asset file stops startup with a RuntimeException instead of continuing without
        // configuration.
        if (assetPropConfig == null) {
            throw new RuntimeException("文件'plugin_config.properties'未找到,请添加该文件至Assets目录下");
        }
        String channel = assetPropConfig.get("sp_channel");
        // The properties must define sp_channel. Only a substring is tested, so a value such as
        // "jrtt_01" also matches.
        if (channel.contains("jrtt")) jrttStatus = 1;

        if (jrttStatus == 1) {
            String appName = CommonUtil.getAppName(context);
            String channel_teaagent = assetPropConfig.get("teaagent_channel");
            String appid_teaagent = assetPropConfig.get("teaagent_appid");

            // teaagent_appid must be a decimal integer, or parseInt throws NumberFormatException
            // and onCreate stops before Bugly is set up.
            TeaAgent.init(TeaConfigBuilder.create(context)
                    .setAppName(appName)
                    .setChannel(channel_teaagent)
                    .setAid(Integer.parseInt(appid_teaagent))
                    .createTeaConfig());
        }
        initBugly(context);
    }

    private void initBugly(Context context) {
        String packageName = context.getPackageName();
        String processName = XDevicesUtil.getAppProcessName(context);

        //初始化buggly
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppPackageName(packageName);
        strategy.setAppVersion(XDeviceManager.getVersionName(context));
        // Crash upload is enabled for the main process only. For package com.example.game, a
        // process named com.example.game:push gets false, while an unknown (null) process name
        // gets true.
        strategy.setUploadProcess((processName == null || processName.equals(packageName)));
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    public Map<String, String> getAssetPropConfig() {
        return assetPropConfig;
    }

    public int getJrttType() {
        return jrttStatus;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE lazily and exactly once, on the first getInstance
     * call.
     */
    private static class GameInitHolder {
        private static final GameInit INSTANCE = new GameInit();
    }

    public static GameInit getInstance() {
        return GameInitHolder.INSTANCE;
    }

}
