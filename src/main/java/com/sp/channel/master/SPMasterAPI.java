/*
 * Singleton that carries the channel side of platform traffic. active must run first: it stores
 * the Activity used as request context, builds the XGameParams that login, pay and role requests
 * post first, and reports activation with the device id. A successful splogin keeps the username
 * and session id for spPay, setGameData and splogout. Replies reach the callbacks on OkHttp's
 * background thread.
 */
package com.sp.channel.master;

import android.app.Activity;

import com.google.gson.Gson;
import com.sp.channel.callback.ChLoginCallback;
import com.sp.channel.callback.ChPayCallback;
import com.sp.channel.entity.CPParams;
import com.sp.channel.entity.ConfigParams;
import com.sp.channel.entity.XGameData;
import com.sp.channel.entity.XGameParams;
import com.sp.channel.entity.XLoginResponse;
import com.sp.channel.entity.XPayOrder;
import com.sp.channel.http.LogCallback;
import com.sp.channel.http.OKHttpCallback;
import com.sp.channel.http.OkHttp;
import com.sp.channel.http.OkHttpParams;
import com.sp.channel.utils.XDevicesUtil;
import com.sp.channel.utils.XPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道一侧与平台的交互: 激活, 渠道登录, 登出, 下单, 角色数据
 */
public class SPMasterAPI {
    private final Gson mGson = new Gson();
    private Activity mActivity;
    private XGameParams mXGameParams;
    /**
     * Starts empty, so users posts as {} until setUserMap supplies entries.
     */
    private Map<String, String> mUserMap = new HashMap<>();
    private CPParams mCpParams;
    private String mUsername;
    private String mSessionId;
    private XPayOrder mXPayOrder;

    private final LogCallback mLogCallback = new LogCallback();

    private static class SPMasterAPIHolder {
        /**
         * Holder idiom: the instance is created on the first getInstance call, and class loading
         * makes that creation thread-safe.
         */
        private static final SPMasterAPI INSTANCE = new SPMasterAPI();
    }

    public static SPMasterAPI getInstance() {
        return SPMasterAPIHolder.INSTANCE;
    }

    public void active(Activity activity, int orientation, ConfigParams config) {
        mActivity = activity;
        // The config key sp_channel is posted under the key channel, and game_name under gameName.
        mXGameParams = new XGameParams(config.getString("game_id"), config.getString("game_name"),
                config.getString("game_alias"), config.getString("sp_channel"), orientation);
        OkHttpParams params = new OkHttpParams().putFields(mXGameParams);
        params.put("device_imei", XDevicesUtil.getIMEI(activity));
        OkHttp.getInstance(activity).post(Constant.ACTIVE, params, mLogCallback);
    }

    public XGameParams getXGameParams() {
        return mXGameParams;
    }

    public void setUserMap(Map<String, String> userMap) {
        mUserMap = userMap;
    }

    public void setCpParams(CPParams cpParams) {
        mCpParams = cpParams;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    /**
     * 用渠道玩家参数登录平台; 平台 status 0 时回调 status 1, 8 原样回调, 其余为 404
     */
    public void splogin(CPParams cpParams, final ChLoginCallback callback) {
        mCpParams = cpParams;
        // Later keys win, so a channel entry named gameId replaces the game's own. Gson serializes
        // CPParams as a map, so its cpName field is not among the entries and is added as cp_name.
        OkHttpParams params = new OkHttpParams().putFields(mXGameParams).putFields(cpParams);
        params.put("cp_name", cpParams.getCpName());
        // The whole user map travels as one JSON text field.
        params.put("users", mGson.toJson(mUserMap));
        OkHttp.getInstance(mActivity).post(Constant.CHANNEL_LOGIN, params, new OKHttpCallback<XLoginResponse>() {
            @Override
            public void onSuccess(String key, XLoginResponse data) {
                // Examples: platform status 0 becomes 1, 8 stays 8, and any other value, such as
                // 3, becomes 404.
                if (data.getStatus() == 0) {
                    data.setStatus(1);
                    mUsername = data.getUsername();
                    mSessionId = data.getSession_id();
                    // Saved after the status rewrite, so the stored JSON carries status 1.
                    XPreferenceUtil.saveLoginInfo(mActivity, mGson.toJson(data), data.getSession_id(),
                            data.getToken(), data.getTimestamp());
                } else if (data.getStatus() != 8) {
                    data.setStatus(404);
                }
                callback.onResult(data);
            }

            @Override
            public void onFailure(Exception e) {
                // Network errors, non-2xx replies and unparsable replies all end here as status
                // 404.
                XLoginResponse response = new XLoginResponse();
                response.setStatus(404);
                response.setMsg("登陆失败--" + e.getMessage());
                callback.onResult(response);
            }
        });
    }

    public void splogout() {
        OkHttpParams params = new OkHttpParams();
        // The session id is copied into the params before the fields are cleared, so the request
        // still names the ending session.
        params.put("session_id", mSessionId);
        OkHttp.getInstance(mActivity).post(Constant.LOGOUT, params, mLogCallback);
        mUsername = null;
        mSessionId = null;
    }

    /**
     * 为当前用户下单; 平台 status 0 时回调 status 7, 其余原样回调
     */
    public void spPay(String money, String productid, String productName, String productDesc, CPParams cpParams,
                      final ChPayCallback callback) {
        // Uses the cpParams passed in, not the one stored by splogin or setCpParams.
        OkHttpParams params = new OkHttpParams().putFields(mXGameParams).putFields(cpParams);
        params.put("username", mUsername);
        params.put("session_id", mSessionId);
        params.put("money", money);
        params.put("productid", productid);
        params.put("productname", productName);
        params.put("productdesc", productDesc);
        OkHttp.getInstance(mActivity).post(Constant.CHANNEL_PAY, params, new OKHttpCallback<XPayOrder>() {
            @Override
            public void onSuccess(String key, XPayOrder data) {
                if (data.getStatus() == 0) {
                    // Only an order accepted with status 0 is kept for getXPayOrder, now marked 7;
                    // other statuses are passed on unchanged.
                    data.setStatus(7);
                    mXPayOrder = data;
                }
                callback.onResult(data);
            }

            @Override
            public void onFailure(Exception e) {
                XPayOrder order = new XPayOrder();
                order.setStatus(404);
                order.setMsg("下单失败--" + e.getMessage());
                callback.onResult(order);
            }
        });
    }

    /**
     * Returns the last accepted order, which stays after later failed orders; it is null before
     * any order is accepted.
     */
    public XPayOrder getXPayOrder() {
        return mXPayOrder;
    }

    public void setGameData(XGameData data) {
        // Role fields follow the game fields, so a non-null XGameData gameName replaces the
        // XGameParams gameName.
        OkHttpParams params = new OkHttpParams().putFields(mXGameParams).putFields(data);
        params.put("username", mUsername);
        params.put("session_id", mSessionId);
        OkHttp.getInstance(mActivity).post(Constant.ROLE_DATA, params, mLogCallback);
    }
}
