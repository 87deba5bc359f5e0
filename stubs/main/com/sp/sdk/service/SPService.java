// Stand-in for the SDK core plug-in's service (the core can't be had here); LApkManager creates it from the
// plug-in file. It answers each call from what it was given: init 1, a login for this device, the order it is
// handed with status 7, logout 1, and it keeps the game data.
package com.sp.sdk.service;

import com.sp.sdk.core.callback.SPInitCallback;
import com.sp.sdk.core.callback.SPLoginCallback;
import com.sp.sdk.core.callback.SPLogoutCallback;
import com.sp.sdk.core.callback.SPPayCallback;

import java.util.Properties;
import java.util.UUID;

public class SPService extends ISPService.Stub {
    private final String mVersion;
    private GameParams mGameParams;
    private GameData mGameData;
    private int mOrders;

    public SPService(Properties pluginFile) {
        mVersion = pluginFile.getProperty("version");
    }

    public GameData getGameData() {
        return mGameData;
    }

    @Override
    public void doInit(GameParams gameParams, SPInitCallback callback) {
        mGameParams = gameParams;
        callback.onResult(1, "core " + mVersion);
    }

    @Override
    public void doLogin(SPLoginCallback callback) {
        LoginResponse response = new LoginResponse();
        response.setStatus(1);
        response.setUsername("device_" + mGameParams.getDevice_imei());
        response.setSession_id(UUID.randomUUID().toString());
        response.setTimestamp(System.currentTimeMillis() / 1000);
        response.setMsg("登陆成功");
        callback.onResult(response);
    }

    @Override
    public void doLogout(SPLogoutCallback callback) {
        callback.onResult(1, "注销成功");
    }

    @Override
    public void doPay(PayOrder payOrder, SPPayCallback callback) {
        PayOrder order = new PayOrder();
        order.setMoney(payOrder.getMoney());
        order.setExtendInfo(payOrder.getExtendInfo());
        order.setOrderid(mGameParams.getGameId() + "-" + (++mOrders));
        order.setStatus(7);
        callback.onResult(order);
    }

    @Override
    public void doGameData(GameData gameData) {
        mGameData = gameData;
    }
}
