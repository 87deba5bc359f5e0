/*
 * Lets a web page's JavaScript call into the game SDK. The @JavascriptInterface methods read login
 * data from saved preferences or the SDK singleton, and pass server choice, payments and role data
 * to SPGameController or SPGameSDK. Login progress is reported to an SPCallback, which is
 * null-checked before each use and can be replaced through setJSCallback. The one-argument login
 * runs the SDK login on the UI thread and fills mLoginJson when the status is 1. The two-argument
 * login passes mLoginJson to the JavaScript handler as it stands at that moment, so before any
 * status-1 login has finished the handler receives "{}".
 */
package com.sp.h5_game.utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.sp.channel.utils.XPreferenceUtil;
import com.sp.sdk.core.SPCallback;
import com.sp.sdk.core.SPGameController;
import com.sp.sdk.core.SPGameSDK;
import com.sp.sdk.core.callback.SPLoginCallback;
import com.sp.sdk.core.callback.SPPayCallback;
import com.sp.sdk.service.GameData;
import com.sp.sdk.service.LoginResponse;
import com.sp.sdk.service.PayOrder;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class DSBridgeApi {
    private Activity mActivity;
    private SPCallback mJSCallback;
    /**
     * Written only by the status-1 branch of the asynchronous login, under the keys username,
     * session_id, timestamp and token, and read by the handler-based login.
     */
    private JSONObject mLoginJson;
    public static final String METHOD_NAME = "relogin";
    private String username = "";
    /**
     * sessionId, token and timestamp are overwritten with the stored preference each time their
     * getter runs, so a value set through setSessionId lasts only until the next getSessionID
     * call.
     */
    private String sessionId = "";
    private String token;
    private String timestamp;

    public DSBridgeApi(Activity activity, SPCallback jsCallback) {
        this.mActivity = activity;
        this.mJSCallback = jsCallback;
        mLoginJson = new JSONObject();
    }


    /**
     * Returns at once and reports the result later from onResult. When a callback is set it first
     * receives code 201 and the message text, so a null msg then throws before the login starts.
     */
    @JavascriptInterface
    public void login(final Object msg) {
        if (mJSCallback != null) {
            mJSCallback.onStartLogin(201, msg.toString());
        }

        // JavascriptInterface methods run on a background thread, so the SDK login is posted to
        // the activity's UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPGameController.getInstance().login(new SPLoginCallback() {
                    @Override
                    public void onResult(LoginResponse loginResponse) {
                        // Only statuses 1 and 404 are handled; any other status leaves mLoginJson
                        // unchanged and notifies nobody.
                        switch (loginResponse.getStatus()) {
                            case 1:
                                // If a put throws, the error is printed and the remaining puts are
                                // skipped, but onSuccess below still fires, so mLoginJson can be
                                // left partly filled.
                                try {
                                    mLoginJson.put("username", loginResponse.getUsername());
                                    mLoginJson.put("session_id", loginResponse.getSession_id());
                                    mLoginJson.put("timestamp", loginResponse.getTimestamp());
                                    mLoginJson.put("token", loginResponse.getToken());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (mJSCallback != null) {
                                    mJSCallback.onSuccess(1, loginResponse);
                                }
                                break;
                            case 404:
                                if (mJSCallback != null) {
                                    mJSCallback.onFailure(404);
                                }
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Does not start a login. It reports the start with code 201 and then completes the handler
     * right away with the current mLoginJson text.
     */
    @JavascriptInterface
    public void login(final Object msg, CompletionHandler<String> handler) {
        if (mJSCallback != null) {
            mJSCallback.onStartLogin(201, msg.toString());
        }
        if (handler != null) {
            handler.complete(mLoginJson.toString());
        }
    }

    @JavascriptInterface
    public String getLoginInfo(Object msg) {
        // Returns the string saved under "loginInfo", or "" when nothing is saved; msg is ignored,
        // as it is in the other getters.
        return (String) XPreferenceUtil.getPreference(mActivity, "loginInfo", "");
    }

    @JavascriptInterface
    public String getUserName(Object msg) {
        return SPGameSDK.defaultSDK().getUsername();
    }

    @JavascriptInterface
    public String getSessionID(Object msg) {
        sessionId = (String) XPreferenceUtil.getPreference(mActivity, "sessionId", "");
        return sessionId;
    }

    @JavascriptInterface
    public String getToken(Object msg) {
        token = (String) XPreferenceUtil.getPreference(mActivity, "token", "");
        return token;
    }

    @JavascriptInterface
    public String getTimestamp(Object msg) {
        timestamp = (String) XPreferenceUtil.getPreference(mActivity, "timestamp", "");
        return timestamp;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }


    /**
     * Takes the server ID as the message text, stores it in the SDK, and only then calls enterdata
     * with this activity.
     */
    @JavascriptInterface
    public void setServerId(Object msg) {
        SPGameSDK.defaultSDK().setServerID(msg.toString());
        SPGameSDK.defaultSDK().enterdata(mActivity);
    }


    @JavascriptInterface
    public String getGameID(Object msg) {
        return SPGameSDK.defaultSDK().getGameParams().getGameId();
    }

    @JavascriptInterface
    public String getBundleID(Object msg) {
        // The bundle ID given to the page is the app's Android package name.
        return mActivity.getPackageName();
    }


    /**
     * Reads price, productName, productId and extrainfo from a JSON message and starts an SDK
     * payment with them.
     */
    @JavascriptInterface
    public void pay(Object msg) {
        String price = "0.1";
        String productId = "";
        String productName = "";
        String extrainfo = "";

        try {

            JSONObject jsonObject = new JSONObject(msg.toString());

            // optString gives "" for a missing key, so the "0.1" default price survives only when
            // msg is not valid JSON. For example, {"price":"6"} yields price "6" and empty product
            // and extra fields.
            price = jsonObject.optString("price");
            productName = jsonObject.optString("productName");
            productId = jsonObject.optString("productId");
            extrainfo = jsonObject.optString("extrainfo");

        } catch (JSONException e) {
            e.printStackTrace();
        }


        SPGameController.getInstance().pay(price, productId, productName, extrainfo, new
                SPPayCallback() {
                    @Override
                    public void onResult(PayOrder payOrder) {
                    }
                });


    }

    public void setJSCallback(SPCallback jsCallback) {
        this.mJSCallback = jsCallback;
    }


    /**
     * Parses the JSON message with Gson into JSGameData, copies its fields into an SDK GameData,
     * and submits that with the integer dataType.
     */
    @JavascriptInterface
    public void setGameData(Object object) {
        String json = object.toString();
        Gson gson = new Gson();
        // Gson matches JSON keys to JSGameData field names, so the server ID must arrive as
        // "serviceId". Null or empty input gives a null object and the next reads throw.
        JSGameData jsGameData = gson.fromJson(json, JSGameData.class);

        GameData gameData = new GameData();

        gameData.setServerid(jsGameData.getServiceId());
        gameData.setServerName(jsGameData.getServerName());

        gameData.setRoleId(jsGameData.getRoleId());
        gameData.setRoleName(jsGameData.getRoleName());
        gameData.setLevel(jsGameData.getRoleLevel());
        gameData.setPartyName(jsGameData.getPartyName());
        gameData.setGameName(jsGameData.getGameName());
        gameData.setRoleType(jsGameData.getRoleType());
        gameData.setVip(jsGameData.getVip());
        gameData.setGamemoney(jsGameData.getGamemoney());

        // One catch covers both parses. For example, roleCTime "1600" with roleChangeTime "x" sets
        // both times to the current millis, not just the one that failed.
        try {
            gameData.setRoleCTime(Long.parseLong(jsGameData.getRoleCTime()));
            gameData.setRolechangeTime(Long.parseLong(jsGameData.getRoleChangeTime()));
        } catch (Exception e) {
            gameData.setRoleCTime(System.currentTimeMillis());
            gameData.setRolechangeTime(System.currentTimeMillis());
        }

        // dataType is parsed outside the try, so a missing or non-numeric value throws
        // NumberFormatException and the game data is not submitted.
        SPGameController.getInstance().setGameData(gameData, Integer.parseInt(jsGameData.getDataType()));
    }


    /**
     * Target type for Gson in setGameData. Every field is a String, and setGameData converts the
     * time and type fields to numbers itself.
     */
    public class JSGameData {
        private String serviceId;
        private String serverName;
        private String roleName;
        private String roleId;
        private String roleType;
        private String roleLevel;
        private String roleChangeTime;
        private String roleCTime;
        private String roleForce;
        private String partyName;
        private String vip;
        private String gamemoney;
        private String gameName;
        private String dataType;

        public String getDataType() {
            return dataType;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public String getGameName() {
            return gameName;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public String getServiceId() {
            return serviceId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public String getServerName() {
            return serverName;
        }

        public void setServerName(String serverName) {
            this.serverName = serverName;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String getRoleId() {
            return roleId;
        }

        public void setRoleId(String roleId) {
            this.roleId = roleId;
        }

        public String getRoleType() {
            return roleType;
        }

        public void setRoleType(String roleType) {
            this.roleType = roleType;
        }

        public String getRoleLevel() {
            return roleLevel;
        }

        public void setRoleLevel(String roleLevel) {
            this.roleLevel = roleLevel;
        }

        public String getRoleChangeTime() {
            return roleChangeTime;
        }

        public void setRoleChangeTime(String roleChangeTime) {
            this.roleChangeTime = roleChangeTime;
        }

        public String getRoleCTime() {
            return roleCTime;
        }

        public void setRoleCTime(String roleCTime) {
            this.roleCTime = roleCTime;
        }

        public String getRoleForce() {
            return roleForce;
        }

        public void setRoleForce(String roleForce) {
            this.roleForce = roleForce;
        }

        public String getPartyName() {
            return partyName;
        }

        public void setPartyName(String partyName) {
            this.partyName = partyName;
        }

        public String getVip() {
            return vip;
        }

        public void setVip(String vip) {
            this.vip = vip;
        }

        public String getGamemoney() {
            return gamemoney;
        }

        public void setGamemoney(String gamemoney) {
            this.gamemoney = gamemoney;
        }
    }
}
