/*
 * Contract that each channel implementation provides: setup from ConfigParams, then login, logout
 * and payment with results through the Ch* callbacks. It also covers role data upload and hooks
 * that mirror the host Activity's lifecycle, result and permission events.
 */
package com.sp.channel.callback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sp.channel.entity.ConfigParams;
import com.sp.channel.entity.XGameData;

/**
 * 渠道接口, SPGameController 通过它调用渠道
 */
public interface IChannelAPI {
    void init(Activity context, ConfigParams params, ChInitCallback callback);

    void exit(ChExitListener chExitListener);

    void exit();

    void login(ChLoginCallback callback);

    void logout();

    /**
     * The amount and product fields travel as text; the outcome comes back as an XPayOrder through
     * callBack.
     */
    void pay(String money, String productid, String productName, String extendInfo, ChPayCallback callBack);

    void setLogoutListener(ChLogoutCallback chLogoutCallback);

    void setGameData(XGameData data);

    void onCreate(Activity activity, Bundle bundle);

    void onActivityResult(Activity context, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults);

    void onStart(Activity context);

    void onResume(Activity context);

    void onPause(Activity context);

    void onStop(Activity context);

    void onRestart(Activity context);

    void onNewIntent(Activity context, Intent intent);

    void onBackPressed(Activity context);

    void onDestroy(Activity context);
}
