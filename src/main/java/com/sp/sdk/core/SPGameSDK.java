/*
 * Singleton for the SDK side of the platform. init builds the game parameters and remembers the
 * Activity used as request context, and login opens LoginDialog. userParams adds the username and
 * session id stored at login to pay, role data and enter-game requests. endSession, shared by
 * logout and exit, ends the platform session and clears that state. Network replies come back on
 * OkHttp's background thread.
 */
package com.sp.sdk.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.gson.JsonObject;
import com.sp.channel.http.LogCallback;
import com.sp.channel.http.OKHttpCallback;
import com.sp.channel.http.OkHttp;
import com.sp.channel.http.OkHttpParams;
import com.sp.channel.master.Constant;
import com.sp.channel.utils.XDevicesUtil;
import com.sp.sdk.activity.LoginDialog;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.entity.GameParams;
import com.sp.sdk.entity.LoginResponse;
import com.sp.sdk.utils.CommonUtil;
import com.sp.sdk.view.FloatManager;

import java.util.Map;

/**
 * SDK 一侧: 游戏参数, SDK 登录 (登录系统 1, 2), 支付, 角色数据, 会话
 */
public class SPGameSDK {
    private static final String TAG = "SPSDK";
    private final LogCallback mLogCallback = new LogCallback();
    private Activity mActivity;
    private GameParams mGameParams;
    /**
     * Starts at 0; loginSys switches it between 0 and 1.
     */
    private int mLoginSys = 0;
    private String mUsername;
    private String mSessionId;
    private String mServerId;
    private LogoutListener mLogoutListener;

    public interface LogoutListener {
        void onLogout();
    }

    private static class SPGameSDKHolder {
        private static final SPGameSDK INSTANCE = new SPGameSDK();
    }

    public static SPGameSDK defaultSDK() {
        return SPGameSDKHolder.INSTANCE;
    }

    public void init(Activity activity, Map<String, String> params, int screenOrientation, boolean debug) {
        mActivity = activity;
        GameParams gameParams = new GameParams();
        gameParams.setGameId(params.get("game_id"));
        // Config keys are renamed here: game_name becomes game and sp_channel becomes referer.
        gameParams.setGame(params.get("game_name"));
        gameParams.setGame_alias(params.get("game_alias"));
        gameParams.setReferer(params.get("sp_channel"));
        gameParams.setDevice_imei(XDevicesUtil.getIMEI(activity));
        gameParams.setScreenOrientation(screenOrientation);
        mGameParams = gameParams;
        CommonUtil.openAccountStore(activity);
        if (debug) {
            Log.i(TAG, "sp sdk init " + params);
        }
    }

    public GameParams getGameParams() {
        return mGameParams;
    }

    /**
     * 0: 渠道登录; 1, 2: SDK 登录
     */
    public int getLoginSys() {
        return mLoginSys;
    }

    /**
     * 平台要求换用另一登录系统时调用 (status 8)
     */
    public void loginSys() {
        // Any non-zero value goes back to 0, so 1 or 2 becomes 0, and 0 becomes 1.
        mLoginSys = mLoginSys == 0 ? 1 : 0;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    /**
     * SDK 登录窗口: 成功 onSuccess(1, 登录结果), 关闭 onFailure(202), 平台要求换登录系统 onFailure(8); 在 UI 线程回调
     */
    public void login(Activity activity, SPCallback<LoginResponse> callback) {
        // The latest Activity replaces the one from init as the context for setGameData, exit and
        // endSession.
        mActivity = activity;
        new LoginDialog(activity, callback).show();
    }

    public void logout() {
        // The session ends before the listener runs, so the listener sees a null username and
        // session id.
        endSession();
        if (mLogoutListener != null) {
            mLogoutListener.onLogout();
        }
    }

    public void setOnLogoutListener(LogoutListener listener) {
        mLogoutListener = listener;
    }

    /**
     * 在平台下单, 打开平台返回的收银台页面
     */
    public void pay(final Activity activity, String money, String productid) {
        OkHttpParams params = userParams();
        params.put("money", money);
        params.put("productid", productid);
        // Only a platform status "0" opens pay_url through an ACTION_VIEW intent; any other status
        // shows the platform's msg on the UI thread.
        OkHttp.getInstance(activity).post(Constant.PAY, params, new OKHttpCallback<JsonObject>() {
            @Override
            public void onSuccess(String key, final JsonObject data) {
                if ("0".equals(data.get("status").getAsString())) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.get("pay_url").getAsString())));
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtil.showMessage(activity, data.get("msg").getAsString());
                        }
                    });
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A failed request is only logged; the game is not told.
                Log.w(TAG, "pay failed", e);
            }
        });
    }

    public void setGameData(GameData data) {
        // Role fields follow the user fields, so a same-named GameData field replaces that key,
        // and null fields are left out.
        OkHttp.getInstance(mActivity).post(Constant.ROLE_DATA, userParams().putFields(data), mLogCallback);
    }

    public void setServerID(String serverId) {
        mServerId = serverId;
    }

    /**
     * 告诉平台当前用户进入了 setServerID 设置的服务器
     */
    public void enterdata(Activity activity) {
        OkHttpParams params = userParams();
        // A server id never set with setServerID posts as an empty string.
        params.put("server_id", mServerId);
        OkHttp.getInstance(activity).post(Constant.ENTER_GAME, params, mLogCallback);
    }

    /**
     * 向平台请求 H5 游戏地址, 成功时回调平台的 JSON (game_url, game_name, game_id)
     */
    public void requestH5dynamicUrl(Activity activity, final SPCallback<String> callback) {
        OkHttp.getInstance(activity).post(Constant.H5_URL, new OkHttpParams().putFields(mGameParams),
                new OKHttpCallback<String>() {
                    @Override
                    public void onSuccess(String key, String data) {
                        // The raw body is passed on, because the callback's type argument is
                        // String.
                        callback.onSuccess(1, data);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Network errors and non-2xx replies both end here as 404.
                        callback.onFailure(404);
                    }
                });
    }

    /**
     * 释放会话和悬浮按钮
     */
    public void exit() {
        endSession();
        // Without init or login there is no Activity, and the floating view is left alone.
        if (mActivity != null) {
            FloatManager.getInstance(mActivity).removeView();
        }
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    /**
     * 结束平台上的会话
     */
    private void endSession() {
        // Only a held session is reported to the platform; the fields are cleared either way.
        if (mSessionId != null) {
            OkHttpParams params = new OkHttpParams();
            params.put("session_id", mSessionId);
            // The request is built before the fields are cleared, so it carries the ending session
            // id.
            OkHttp.getInstance(mActivity).post(Constant.LOGOUT, params, mLogCallback);
        }
        mUsername = null;
        mSessionId = null;
    }

    private OkHttpParams userParams() {
        OkHttpParams params = new OkHttpParams().putFields(mGameParams);
        // Before login, the null username and session id are posted as empty strings by
        // OkHttp.post.
        params.put("username", mUsername);
        params.put("session_id", mSessionId);
        return params;
    }
}
