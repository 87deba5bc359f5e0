/*
 * Bridges a game's channel calls (init, login, pay, logout, exit, player data, activity lifecycle)
 * onto the HMS agent and the SPMasterAPI backend through one shared singleton. Init connects HMS
 * and caches a channel id from the PPS service. Login and pay run a two-stage path: an HMS step,
 * then an SPMasterAPI step, or the reverse for pay. Results reach the caller through stored
 * callbacks using status 1 for success and 404 for failure. Every lifecycle hook refreshes the
 * stored activity, so later dialogs, preference reads and service bindings use the most recent
 * one.
 */
package com.sp.channel;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.hwid.handler.SignOutHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.android.hms.ppskit.IPPSChannelInfoService;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.hwid.SignOutResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.sp.channel.activity.PayErrorDialog;
import com.sp.channel.callback.ChExitListener;
import com.sp.channel.callback.ChInitCallback;
import com.sp.channel.callback.ChLoginCallback;
import com.sp.channel.callback.ChLogoutCallback;
import com.sp.channel.callback.ChPayCallback;
import com.sp.channel.callback.IChannelAPI;
import com.sp.channel.entity.CPParams;
import com.sp.channel.entity.ConfigParams;
import com.sp.channel.entity.XGameData;
import com.sp.channel.entity.XLoginResponse;
import com.sp.channel.entity.XPayOrder;
import com.sp.channel.master.SPMasterAPI;
import com.sp.channel.utils.XCommUtil;
import com.sp.channel.utils.XPreferenceUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SPChannelAPI implements IChannelAPI {
    /**
     * Replaced by init and by every lifecycle hook; used as the context for preferences, service
     * binding, asset config reads and the exit dialog, so it must be set before any of those run.
     */
    private Activity mGameActivity;
    /**
     * Supplies CP_NAME for login and pay; set by init, or loaded from plugin_config.properties in
     * onResume if init has not set it yet.
     */
    private ConfigParams mConfigParams;

    public static final int ORIENTATION_VERTICAL = 1;
    public static final int ORIENTATION_HORIZONTAL = 2;


    /**
     * Holder idiom: INSTANCE is built only when getInstance first loads this nested class, and
     * class loading makes that creation happen once.
     */
    private static class SPChannelAPIHolder {
        private static final SPChannelAPI INSTANCE = new SPChannelAPI();
    }

    private SPChannelAPI() {

    }

    public static SPChannelAPI getInstance() {
        return SPChannelAPIHolder.INSTANCE;
    }

    @Override
    public void init(Activity context, ConfigParams params, final ChInitCallback callback) {
        mGameActivity = context;
        mConfigParams = params;
        isInit = false;
        //初始化华为
        HMSAgent.connect(context, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                if (rst == 0) {
                    // The update-check result is ignored; it does not hold back the init result.
                    HMSAgent.checkUpdate(mGameActivity, new CheckUpdateHandler() {
                        @Override
                        public void onResult(int rst) {
                        }
                    });
                    // A channel id cached by an earlier run skips the service bind, so success is
                    // reported at once in the else branch.
                    String result = (String) XPreferenceUtil.getPreference(mGameActivity,
                            "huawei_channelInfo", "");
                    if (TextUtils.isEmpty(result)) {
                        // 拉取超级用户ID
                        Intent intent = new Intent(PPS_ACTION);
                        intent.setPackage(PPS_ID);
                        // 获取并保存超级用户ID
                        mGameActivity.bindService(intent, new ServiceConnection() {
                            @Override
                            public void onServiceConnected(ComponentName name, IBinder service) {
                                try {
                                    // The service returns a JSON string; channelInfo is stored
                                    // only when it is non-empty and not the PPS_CHANNELINFO_TEST
                                    // value, so a test or empty id leaves the cache empty and the
                                    // next init binds again.
                                    String resultStr = IPPSChannelInfoService.Stub.asInterface(service)
                                            .getChannelInfo();
                                    JSONObject channelMap = new JSONObject(resultStr);
                                    String channelInfo = channelMap.optString("channelInfo");//超级渠道ID
                                    long installTime = channelMap.optLong("installTimestamp");//激活时间

                                    if (!(TextUtils.isEmpty(channelInfo)
                                            || "PPS_CHANNELINFO_TEST".equals(channelInfo))) {
                                        XPreferenceUtil.savePreference(mGameActivity,
                                                "huawei_channelInfo", channelInfo);
                                    }

                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                }
                                // The connection unbinds itself once the id is read, even when the
                                // call or JSON parse threw, since both catches fall through to
                                // here.
                                mGameActivity.unbindService(this);
                                // Connected, disconnected and the timer below all report success
                                // only while isInit is false and then set it, so whichever comes
                                // first wins and the rest stay silent.
                                if (!isInit) {
                                    callback.onResult(1, "初始化成功");
                                }
                                isInit = true;
                            }

                            @Override
                            public void onServiceDisconnected(ComponentName name) {
                                if (!isInit) {
                                    callback.onResult(1, "初始化成功");
                                }
                                isInit = true;
                            }
                        },
                                Context.BIND_AUTO_CREATE);
                    } else {
                        callback.onResult(1, "初始化成功");
                        isInit = true;
                    }
                    // Fallback for a bind that never connects: after 3000 ms (ticks every 1000 ms
                    // are ignored) success is reported if no other path has done so, so init does
                    // not hang on a missing PPS service.
                    new CountDownTimer(3000, 1000) {
                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {
                            if (!isInit) {
                                callback.onResult(1, "初始化成功");
                                isInit = true;
                            }
                        }
                    }.start();
                } else {
                    callback.onResult(404, "初始化失败");
                }
            }
        });
    }

    @Override
    public void exit(final ChExitListener chExitListener) {
        // Two-button confirm dialog: the confirm button reports onExit(1) and the other button
        // reports onExit(404); either one dismisses the dialog. Nothing is reported if it is
        // closed another way.
        final PayErrorDialog dialog = new PayErrorDialog(mGameActivity);
        dialog.setCancelIsGone(true);
        dialog.setTipText("大侠,您累了么,是否要退出游戏休息一下?");
        dialog.setConfimText("休息一下");
        dialog.setOtherText("继续游玩");
        dialog.setOnOhterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chExitListener.onExit(404, "取消退出");
                dialog.dismiss();
            }
        });
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chExitListener.onExit(1, "退出游戏");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Kept so that onChange and the backend result reach the latest caller; a second login call
     * replaces it.
     */
    private ChLoginCallback mChLoginCallback;

    @Override
    public void login(final ChLoginCallback callback) {
        mChLoginCallback = callback;
        HMSAgent.Game.login(new LoginHandler() {
            @Override
            public void onChange() {
                // An HMS account change restarts the whole login with the stored callback, not the
                // one captured by the first call.
                login(mChLoginCallback);
            }

            @Override
            public void onResult(int rtnCode, GameUserData gameUserData) {
                // An error code or missing user data ends as a 404 response carrying the code,
                // e.g. rtnCode 7 gives message text ending in 7.
                if (rtnCode != 0
                        || gameUserData == null) {
                    if (mChLoginCallback != null) {
                        XLoginResponse response = new XLoginResponse();
                        response.setMsg("登陆失败--Error code: " + rtnCode);
                        response.setStatus(404);
                        mChLoginCallback.onResult(response);
                    }
                    return;
                }
                // Only an authorized player (isAuth 1) goes on to the backend; any other value
                // returns with no callback at all.
                if (gameUserData.getIsAuth() == 1) {
                    // The player is authorized.
                    Map<String, String> map = XCommUtil.getAssetPropConfig(mGameActivity,
                            "channel.properties");
                    // appid and payid come from the channel.properties asset; the HMS timestamp,
                    // player id, level and auth sign go along so the backend can check the login.
                    CPParams cpParams = new CPParams(mConfigParams.getString("CP_NAME"));
                    cpParams.put("appId", map.get("appid"));
                    cpParams.put("cpId", map.get("payid"));
                    cpParams.put("ts", gameUserData.getTs());
                    cpParams.put("playerId", gameUserData.getPlayerId());
                    cpParams.put("playerLevel", String.valueOf(gameUserData.getPlayerLevel()));
                    cpParams.put("playerSSign", gameUserData.getGameAuthSign());
                    // The backend's XLoginResponse is passed through unchanged.
                    SPMasterAPI.getInstance().splogin(cpParams, new ChLoginCallback() {
                        @Override
                        public void onResult(XLoginResponse login) {
                            if (mChLoginCallback != null) {

                                mChLoginCallback.onResult(login);
                            }
                        }
                    });
                }
            }
        }, 1);
    }

    /**
     * Set only through setLogoutListener; when it is null, logout results are dropped.
     */
    private ChLogoutCallback mChLogoutCallback;

    @Override
    public void logout() {
        // Only the sign-out return code matters: 0 reports 1, anything else reports 404 with the
        // code.
        HMSAgent.Hwid.signOut(new SignOutHandler() {
            @Override
            public void onResult(int rtnCode, SignOutResult signOutResult) {
                if (rtnCode == 0) {
                    if (mChLogoutCallback != null) {
                        mChLogoutCallback.onResult(1, "登出成功");
                    }
                } else {
                    if (mChLogoutCallback != null) {
                        mChLogoutCallback.onResult(404, "登出失败 Error code: " + rtnCode);
                    }
                }
            }
        });
    }

    private ChPayCallback mChPayCallback;

    @Override
    public void pay(String money, String productid, String productName, String extendInfo, ChPayCallback callBack) {
        // The final HMS result goes to this field as read at that moment, so a later pay call
        // redirects the result of an earlier one.
        mChPayCallback = callBack;
        // The same map later provides pay_pub_key for checking the HMS result signature.
        Map<String, String> map = XCommUtil.getAssetPropConfig(mGameActivity, "channel.properties");
        final String appid = map.get("appid");
        final String payid = map.get("payid");
        final String merchantName = map.get("merchantName");


        CPParams cpParams = new CPParams(mConfigParams.getString("CP_NAME"));
        cpParams.put("applicationID", appid);//应用ID
        cpParams.put("merchantId", payid);
        cpParams.put("productName", "钻石");
        cpParams.put("productDesc", "用于购买游戏内各类装备和资源");
        cpParams.put("sdkChannel", "3");
        cpParams.put("currency", "CNY");
        cpParams.put("country", "CN");
        cpParams.put("extendInfo", extendInfo);

        // money, productid and productName go to the backend as given, while the product label and
        // description sent to the backend and to HMS are fixed strings.
        SPMasterAPI.getInstance().spPay(money, productid, productName, "钻石", cpParams, new ChPayCallback() {
            @Override
            public void onResult(XPayOrder xPayOrder) {
                // Only a status-7 order starts HMS pay; any other status is handed to the caller
                // unchanged and nothing more happens.
                if (xPayOrder.getStatus() == 7) {
                    PayReq req = new PayReq();
                    req.productName = "钻石";
                    req.productDesc = "用于购买游戏内各类装备和资源";
                    req.merchantId = payid;
                    req.applicationID = appid;
                    req.amount = xPayOrder.getMoney();
                    // The backend order id becomes the HMS requestId, linking the HMS payment to
                    // that order.
                    req.requestId = xPayOrder.getOrderid();
                    req.country = "CN";
                    req.currency = "CNY";
                    req.sdkChannel = 3;
                    req.merchantName = merchantName;
                    req.serviceCatalog = "X6";
                    req.extReserved = appid;
                    try {
                        // The sign is read from the backend result JSON; if parsing fails,
                        // req.sign stays unset and the request is still sent.
                        JSONObject object = new JSONObject(xPayOrder.getResult());
                        req.sign = object.optString("sign");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    HMSAgent.Pay.pay(req, new PayHandler() {
                        @Override
                        public void onResult(int rtnCode, PayResultInfo payResultInfo) {
                            if (rtnCode == 0
                                    && payResultInfo != null) {
                                // Success requires code 0, a result, and a signature that checks
                                // against pay_pub_key; failing any of these falls through to the
                                // 404 branch below.
                                if (PaySignUtil.checkSign(payResultInfo, map.get("pay_pub_key"))) {
                                    if (mChPayCallback != null) {
                                        // The reported order is the one SPMasterAPI holds, with
                                        // status and message overwritten, not the xPayOrder object
                                        // from the order callback.
                                        XPayOrder order = SPMasterAPI.getInstance().getXPayOrder();
                                        order.setStatus(1);
                                        order.setMsg("支付成功");

                                        mChPayCallback.onResult(order);
                                    }
                                    return;
                                }
                            }
                            // cancelled, failed or not signed by the pay service
                            if (mChPayCallback != null) {
                                XPayOrder order = SPMasterAPI.getInstance().getXPayOrder();
                                order.setStatus(404);
                                order.setMsg("支付失败 Error code: " + rtnCode);
                                mChPayCallback.onResult(order);
                            }
                        }
                    });
                    // The caller also gets the status-7 order right after HMS pay starts, so it
                    // receives two results: this one first, then status 1 or 404.
                    if (callBack != null) {

                        callBack.onResult(xPayOrder);
                    }
                } else if (callBack != null) {
                    callBack.onResult(xPayOrder);
                }
            }
        });
    }

    @Override
    public void setLogoutListener(ChLogoutCallback chLogoutCallback) {
        mChLogoutCallback = chLogoutCallback;

    }

    private XGameData mXGameData;

    @Override
    public void setGameData(XGameData data) {
        // Maps server id to area, level to rank, game name to role and party name to sociaty; the
        // HMS result code is only logged.
        mXGameData = data;
        GamePlayerInfo gamePlayerInfo = new GamePlayerInfo();
        gamePlayerInfo.area = data.getServerid();
        gamePlayerInfo.rank = data.getLevel();
        gamePlayerInfo.role = data.getGameName();
        gamePlayerInfo.sociaty = data.getPartyName();
        HMSAgent.Game.savePlayerInfo(gamePlayerInfo, new SaveInfoHandler() {
            @Override
            public void onResult(int i) {
                Log.w("hw_game", "retCode" + i);
            }
        });
    }

    @Override
    public void onCreate(Activity mainActivity, Bundle bundle) {
        // Only refreshes the stored activity; the other plain lifecycle hooks below do the same.
        this.mGameActivity = mainActivity;
    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        this.mGameActivity = context;
    }

    @Override
    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        this.mGameActivity = context;
    }

    @Override
    public void onStart(Activity context) {
        this.mGameActivity = context;
    }

    @Override
    public void onResume(Activity context) {
        this.mGameActivity = context;

        // Covers a resume before init: config is read from plugin_config.properties so login and
        // pay can still find CP_NAME.
        if (mConfigParams == null) {
            Map<String, String> map = XCommUtil.getAssetPropConfig(mGameActivity,
                    "plugin_config.properties");
            mConfigParams = new ConfigParams(map);
        }
        // The HMS float window is shown on resume and hidden on pause, so it appears only while
        // the game is in the foreground.
        HMSAgent.Game.showFloatWindow(context);
    }

    @Override
    public void onPause(Activity context) {
        this.mGameActivity = context;
        HMSAgent.Game.hideFloatWindow(context);
    }

    @Override
    public void onStop(Activity context) {
        this.mGameActivity = context;
    }

    @Override
    public void onRestart(Activity context) {
        this.mGameActivity = context;
    }

    @Override
    public void onNewIntent(Activity context, Intent intent) {
        this.mGameActivity = context;
    }

    @Override
    public void onBackPressed(Activity context) {
        this.mGameActivity = context;
    }

    @Override
    public void onDestroy(Activity context) {
        this.mGameActivity = context;
    }

    @Override
    public void exit() {
    }

    private static final String PPS_ACTION = "com.huawei.android.hms.CHANNEL_SERVICE";
    private static final String PPS_ID = "com.huawei.hwid";
    /**
     * Shared by the init paths and reset by each init call; its only reader is the check against
     * reporting init success twice.
     */
    private boolean isInit = false;
}
