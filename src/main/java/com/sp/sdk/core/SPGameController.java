/*
 * Routes a game's SDK work between an internal SDK (SPGameSDK) and a pluggable channel
 * (IChannelAPI), covering startup, login, payment, role-data reporting, logout and exit. The
 * config value SDK_CHANNEL picks the route first: 0 keeps everything on the internal SDK.
 * Otherwise SPGameSDK.getLoginSys() picks per call, and login can switch that value mid-flow when
 * a side reports status 8. The singleton shares the game activity, the config loaded in init and
 * the isInit flag across all calls. Call order: setChannelAPI, then onCreate (which runs init),
 * then wait for the init callback before login or pay, and forward every activity lifecycle and
 * permission result here.
 */
package com.sp.sdk.core;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.sp.channel.activity.PayErrorDialog;
import com.sp.channel.activity.SplashActivity;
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
import com.sp.sdk.core.callback.ExitListener;
import com.sp.sdk.core.callback.SPInitCallback;
import com.sp.sdk.core.callback.SPLoginCallback;
import com.sp.sdk.core.callback.SPLogoutCallback;
import com.sp.sdk.core.callback.SPPayCallback;
import com.sp.sdk.entity.Account;
import com.sp.sdk.service.GameData;
import com.sp.sdk.service.LoginResponse;
import com.sp.sdk.service.PayOrder;
import com.sp.sdk.utils.CommonUtil;
import com.sp.sdk.utils.PermissionUtils;
import com.sp.sdk.view.FloatManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton; every public method reads the activity, config and channel stored by
 * setChannelAPI and init, so those must run first.
 */
public class SPGameController {

    /**
     * Values for the screenOrientation argument of init; the value is passed unchanged to the
     * splash intent and to both SDKs.
     */
    public static final int ORIENTATION_VERTICAL = 1;
    public static final int ORIENTATION_HORIZONTAL = 2;

    private static final String TAG = "SPSDK";
    /**
     * Must be set through setChannelAPI before init, which throws if it is null; every lifecycle
     * forwarder below calls into it.
     */
    private IChannelAPI mIChannelAPI;
    /**
     * Activity from the latest init call; used to start the splash, to post callbacks to the UI
     * thread, and as the context for dialogs, the float view and account storage.
     */
    private Activity mGameActivity;
    /**
     * Built in init from the asset properties; logout, setGameData, pay and both exit methods read
     * it, so they need init to have run.
     */
    private ConfigParams mConfigParams;
    /**
     * Kept across init calls on the singleton, so the splash is launched at most once per process
     * even if the game activity is created again.
     */
    private boolean isRunSplash = false;
    private int mScreenOrientation = 0;
    /**
     * Kept so onRequestPermissionsResult can report a refused permission to the same caller after
     * initChannel has returned early.
     */
    private SPInitCallback mSPInitCallback;
    /**
     * Becomes true once the channel's init callback fires, whatever status it reports; login and
     * pay refuse to run until then.
     */
    private boolean isInit = false;

    private SPGameController() {
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization makes that creation thread-safe without locking.
     */
    private static class SPGameControllerHolder {
        private static final SPGameController INSTANCE = new SPGameController();
    }

    public static SPGameController getInstance() {
        return SPGameControllerHolder.INSTANCE;
    }

    public void setChannelAPI(IChannelAPI channelAPI) {
        this.mIChannelAPI = channelAPI;
    }

    /**
     * SDK 初始化
     *
     * @param activity          游戏Activity
     * @param screenOrientation 游戏屏幕方向 {@link #ORIENTATION_HORIZONTAL} 横屏，  {@link #ORIENTATION_VERTICAL} 竖屏
     * @param callBack          SDK初始化回调, 权限被拒绝时返回 status 404
     */
    @Deprecated
    public void init(Activity activity, int screenOrientation, SPInitCallback callBack) {
        // Stored before the config check below, so the exception message can read the package name
        // and the permission callbacks can resume initChannel with the same values.
        mGameActivity = activity;
        mSPInitCallback = callBack;
        mScreenOrientation = screenOrientation;
        //从配置文件中获取渠道的一些配置参数
        Map<String, String> sdkParams = GameInit.getInstance().getAssetPropConfig();

        // Fails fast with a RuntimeException when the asset config could not be read or no channel
        // was registered, since every later step needs both.
        if (sdkParams == null || mIChannelAPI == null) {
            throw new RuntimeException("包名:" + mGameActivity.getPackageName() + "--请检查GameApplication方法是否被添加到Manifest或者被继承,其次是检查文件'plugin_config.properties'是否在Assets目录下");
        }
        mConfigParams = new ConfigParams(sdkParams);

        Log.i(TAG, "start sp init...");
        // Any nonzero SDK_SPLASH launches the splash on the first init only; for example
        // SDK_SPLASH=1 starts it on the first call and a second init skips it because isRunSplash
        // is already true.
        int splash = mConfigParams.getInt("SDK_SPLASH");
        if (!isRunSplash && splash != 0) {
            isRunSplash = true;
            Intent intent = new Intent();
            intent.setClass(mGameActivity, SplashActivity.class);
            intent.putExtra("splashImgName", "sp_splash_img");
            intent.putExtra("orientation", screenOrientation);
            mGameActivity.startActivity(intent);
        }
        // Runs right after startActivity returns, so channel startup proceeds while the splash is
        // showing.
        initChannel();
    }

    /**
     * Gates startup on permissions: phone state first (request code 107), then storage (request
     * code 102). Each early return is resumed by onRequestPermissionsResult, which calls this
     * method again from the top.
     */
    private void initChannel() {
        Log.i(TAG, "start sp initChannel...");
        // When the permission is missing the helper requests it and this returns false, so nothing
        // below runs until the user answers.
        if (!PermissionUtils.cheackPermissionAndRequest(mGameActivity, Manifest.permission.READ_PHONE_STATE, 107))
            return;
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // READ_EXTERNAL_STORAGE is added to the request only from API level 16.
        if (Build.VERSION.SDK_INT >= 16) {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        if (!PermissionUtils.cheackMorePermissionAndRequest(mGameActivity, permissions, 102))
            return;
        // The four identifiers are copied from the config into a plain map, the form
        // SPGameSDK.init takes.
        String gameId = mConfigParams.getString("game_id");
        String gameName = mConfigParams.getString("game_name");
        String gameAlias = mConfigParams.getString("game_alias");
        String spChannel = mConfigParams.getString("sp_channel");
        Map<String, String> params = new HashMap<>();
        params.put("game_id", gameId);
        params.put("game_name", gameName);
        params.put("game_alias", gameAlias);
        params.put("sp_channel", spChannel);
        //初始化SDK
        SPGameSDK.defaultSDK().init(mGameActivity, params, mScreenOrientation, true);
        //初始化渠道
        mIChannelAPI.init(mGameActivity, mConfigParams, new ChInitCallback() {
            @Override
            public void onResult(final int status, final String msg) {
                // Set before the master API call and the game callback, so login and pay pass
                // their guard as soon as the game learns init finished.
                isInit = true;
                SPMasterAPI.getInstance().active(mGameActivity, mScreenOrientation, mConfigParams);
                if (mSPInitCallback != null) {
                    // Posted to the UI thread so the game's callback runs there whichever thread
                    // the channel answers on.
                    mGameActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSPInitCallback.onResult(status, msg);
                        }
                    });
                }
            }
        });
    }


    /**
     * 登陆操作在init 成功后调用, 成功返回账号信息，失败返回 404
     */
    public void login(SPLoginCallback callBack) {
        // Entry for login; result is delivered through callBack, and a null callBack is allowed on
        // every path.
        Log.i(TAG, "start sp doLogin...");
        // Both the channel init and the internal SDK's game params are required; if either is
        // missing the caller gets status 404 synchronously and nothing else runs.
        if (!isInit || SPGameSDK.defaultSDK().getGameParams() == null) {
            if (callBack != null) {
                LoginResponse response = new LoginResponse();
                response.setMsg("SDK未能正常初始化,请重启游戏");
                response.setStatus(404);
                callBack.onResult(response);
            }
            Log.i(TAG, "Login error: SDK未能初始化");
            return;
        }
        // SDK_CHANNEL 0 means internal login only; every other value goes through the getLoginSys
        // switch below.
        if (mConfigParams.getInt("SDK_CHANNEL") == 0) {
            ppLogin(callBack);
        } else {
            // Maps each stored username to its password for the master API; if a username appears
            // twice, the later account's password wins.
            List<Account> accounts = CommonUtil.getAllAccount();
            Map<String, String> userMap=new HashMap<>();
            for (Account account : accounts) {
                userMap.put(account.getUserName(), account.getPassword());
            }
            SPMasterAPI.getInstance().setUserMap(userMap);
            // Handles a channel login answer: status 8 switches to the internal login, any other
            // status is copied field by field into a LoginResponse for the game, and status 1 also
            // records the account locally.
            ChLoginCallback chLoginCallback = new ChLoginCallback() {
                @Override
                public void onResult(final XLoginResponse response) {
                    // The username is recorded before the null check on callBack, so it is set
                    // even when the game passed no callback.
                    SPGameSDK.defaultSDK().setUsername(response.getUsername());
                    if (callBack != null) {
                        mGameActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Status 8 calls loginSys, fills any empty password of this game's
                                // stored accounts with default_password, saves them, and then runs
                                // the internal login instead of reporting this response.
                                if (response.getStatus() == 8) {
                                    SPGameSDK.defaultSDK().loginSys();
                                    List<Account> accounts = CommonUtil.getGameAllAccount(mConfigParams.getInt("game_id"));
                                    for (Account account : accounts) {
                                        if (TextUtils.isEmpty(account.getPassword())) {
                                            account.setPassword(mConfigParams.getString("default_password"));
                                        }
                                    }
                                    // All accounts of this game are written back in one
                                    // transaction, replacing rows that already exist.
                                    CommonUtil.getDaoSession().getAccountDao().insertOrReplaceInTx(accounts);
                                    ppLogin(callBack);
                                } else {
                                    LoginResponse loginResponse=new LoginResponse();
                                    loginResponse.setUsername(response.getUsername());
                                    loginResponse.setSession_id(response.getSession_id());
                                    loginResponse.setToken(response.getToken());
                                    loginResponse.setMoney(response.getMoney());
                                    loginResponse.setTimestamp(response.getTimestamp());
                                    loginResponse.setMsg(response.getMsg());
                                    loginResponse.setStatus(response.getStatus());
                                    loginResponse.setGameUrl(response.getGameLink());
                                    callBack.onResult(loginResponse);
                                }
                                // Runs after the callback; on status 1 the account is saved with
                                // its stored password when one exists, or with an empty string
                                // when the username is new.
                                if (response.getStatus() == 1) {
                                    Account account = CommonUtil.getLoginAccount(response.getUsername());
                                    if (account == null) {
                                        CommonUtil.saveLoginAccount(mGameActivity, response.getUsername(), "", mConfigParams.getInt("game_id"));
                                    } else {
                                        CommonUtil.saveLoginAccount(mGameActivity, response.getUsername(), account.getPassword(), mConfigParams.getInt("game_id"));
                                    }
                                }
                            }
                        });
                    }
                }
            };
            // getLoginSys 0 and any unknown value go to the channel; 1 and 2 go to the internal
            // login.
            switch (SPGameSDK.defaultSDK().getLoginSys()) {
                case 0:
                    mIChannelAPI.login(chLoginCallback);
                    break;
                case 1:
                    ppLogin(callBack);
                    break;
                case 2:
                    ppLogin(callBack);
                    break;
                default:
                    mIChannelAPI.login(chLoginCallback);
                    break;
            }
        }
    }


    /**
     * Internal login. CP params are handed to the master API first, then the SDK result is
     * converted into the game's LoginResponse.
     */
    private void ppLogin(final SPLoginCallback callBack) {
        SPMasterAPI.getInstance().setCpParams(new CPParams(mConfigParams.getString("CP_NAME")));
        SPGameSDK.defaultSDK().login(mGameActivity, new SPCallback<com.sp.sdk.entity.LoginResponse>() {
            @Override
            public void onStartLogin(int status, String msg) {

            }

            @Override
            public void onSuccess(int status, com.sp.sdk.entity.LoginResponse response) {
                // The username is stored on both the SDK and the master API before the game is
                // told, and even when callBack is null.
                SPGameSDK.defaultSDK().setUsername(response.getUsername());
                SPMasterAPI.getInstance().setUsername(response.getUsername());
                if (callBack != null) {
                    LoginResponse loginResponse = new LoginResponse();
                    // Success is reported as status 1 with money 0.0, since the internal response
                    // carries no balance here.
                    loginResponse.setStatus(1);
                    loginResponse.setMsg("登陆成功");
                    loginResponse.setMoney(0.0);
                    loginResponse.setSession_id(response.getSession_id());
                    loginResponse.setTimestamp(response.getTimestamp());
                    loginResponse.setToken(response.getToken());
                    loginResponse.setUsername(response.getUsername());
                    loginResponse.setGameUrl(response.getData().getGameUrl());
                    // Called on the thread SPGameSDK uses for onSuccess; only the float view
                    // creation is posted to the UI thread, and it is skipped when callBack is
                    // null.
                    callBack.onResult(loginResponse);
                    mGameActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FloatManager.getInstance(mGameActivity).createView();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int status) {
                // Status 8 from the internal SDK switches to channel login: loginSys is called,
                // the float view is removed, the user map is rebuilt and the channel login starts.
                // Its answer is handled like the one in login, so a status 8 from the channel
                // leads back into ppLogin.
                if (status == 8) {
                    SPGameSDK.defaultSDK().loginSys();
                    FloatManager.getInstance(mGameActivity).removeView();
                    final ChLoginCallback chLoginCallback = new ChLoginCallback() {
                        @Override
                        public void onResult(final XLoginResponse response) {
                            SPGameSDK.defaultSDK().setUsername(response.getUsername());
                            if (callBack != null) {
                                mGameActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (response.getStatus() == 8) {
                                            SPGameSDK.defaultSDK().loginSys();
                                            List<Account> accounts = CommonUtil.getGameAllAccount(mConfigParams.getInt("game_id"));
                                            for (Account account : accounts) {
                                                if (TextUtils.isEmpty(account.getPassword())) {
                                                    account.setPassword(mConfigParams.getString("default_password"));
                                                }
                                            }
                                            CommonUtil.getDaoSession().getAccountDao().insertOrReplaceInTx(accounts);
                                            ppLogin(callBack);
                                        } else {
                                            LoginResponse loginResponse=new LoginResponse();
                                            loginResponse.setUsername(response.getUsername());
                                            loginResponse.setSession_id(response.getSession_id());
                                            loginResponse.setToken(response.getToken());
                                            loginResponse.setMoney(response.getMoney());
                                            loginResponse.setTimestamp(response.getTimestamp());
                                            loginResponse.setMsg(response.getMsg());
                                            loginResponse.setStatus(response.getStatus());
                                            loginResponse.setGameUrl(response.getGameLink());
                                            callBack.onResult(loginResponse);
                                        }
                                        if (response.getStatus() == 1) {
                                            Account account = CommonUtil.getLoginAccount(response.getUsername());
                                            if (account == null) {
                                                CommonUtil.saveLoginAccount(mGameActivity, response.getUsername(), "", mConfigParams.getInt("game_id"));
                                            } else {
                                                CommonUtil.saveLoginAccount(mGameActivity, response.getUsername(), account.getPassword(), mConfigParams.getInt("game_id"));
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    };
                    List<Account> accounts = CommonUtil.getAllAccount();
                    Map<String, String> userMap=new HashMap<>();
                    for (Account account : accounts) {
                        userMap.put(account.getUserName(), account.getPassword());
                    }
                    SPMasterAPI.getInstance().setUserMap(userMap);
                    mIChannelAPI.login(chLoginCallback);
                } else {
                    // Any other failure reaches the game as status 404; 202 gets the
                    // cancelled-by-user message, all other codes the not-initialized one.
                    if (callBack != null) {
                        LoginResponse response = new LoginResponse();
                        response.setStatus(404);
                        response.setMsg(status == 202 ? "用户取消登陆" : "登陆失败--SDK未初始化");
                        callBack.onResult(response);
                    }
                }
            }
        });
    }

    /**
     * 退出登陆, 退出登陆回调在 {@link #setLogoutListener(SPLogoutCallback)} 内设置
     */
    public void logout() {
        // Logout is routed like login; the result reaches the game only through the listeners
        // registered in setLogoutListener.
        Log.i(TAG, "start sp doLogout...");
        if (mConfigParams.getInt("SDK_CHANNEL") == 0) {
            SPGameSDK.defaultSDK().logout();
        } else {
            if (SPGameSDK.defaultSDK().getLoginSys() == 0) {
                // On the channel route the master API logout is called before the channel logout.
                SPMasterAPI.getInstance().splogout();
                mIChannelAPI.logout();
            } else {
                SPGameSDK.defaultSDK().logout();
            }
        }
    }

    /**
     * 登出监听
     */
    public void setLogoutListener(final SPLogoutCallback logoutCallback) {
        // Registers two listeners. An internal SDK logout removes the float view and reports (1,
        // msg); a channel logout forwards the channel's own status and message. Both are posted to
        // the UI thread, and mIChannelAPI must already be set.
        SPGameSDK.defaultSDK().setOnLogoutListener(new SPGameSDK.LogoutListener() {
            @Override
            public void onLogout() {
                FloatManager.getInstance(mGameActivity).removeView();
                if (logoutCallback != null) {
                    mGameActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            logoutCallback.onResult(1, "注销成功");
                        }
                    });
                }
            }
        });
        mIChannelAPI.setLogoutListener(new ChLogoutCallback() {
            @Override
            public void onResult(final int status, final String msg) {
                if (logoutCallback != null) {
                    mGameActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            logoutCallback.onResult(status, msg);
                        }
                    });
                }
            }
        });
    }

    /**
     * 支付
     *
     * @param money     支付金额
     * @param productid 产品代码(渠道那边支付平台自定义)
     * @param process   支付回调过程,(非必须操作) 参考 {@link SPPayCallback#onResult(PayOrder)}
     */
    public void pay(String money, String productid, String productName, String extendInfo, final SPPayCallback process) {
        // Entry for payment; it has the same init guard as login and reports through process with
        // a PayOrder.
        Log.i(TAG, "start sp doPay...");
        if (!isInit || SPGameSDK.defaultSDK().getGameParams() == null) {
            if (process != null) {
                PayOrder response = new PayOrder();
                response.setMsg("SDK未能正常初始化,请重启游戏");
                response.setStatus(404);
                process.onResult(response);
            }
            Log.i(TAG, "Pay error: SDK未能初始化");
            return;
        }
        // On the internal-only route status 7 is reported synchronously right after SPGameSDK.pay
        // is started, not when the payment completes.
        if (mConfigParams.getInt("SDK_CHANNEL") == 0) {
            SPGameSDK.defaultSDK().pay(mGameActivity, money, productid);
            if (process != null) {
                PayOrder response = new PayOrder();
                response.setStatus(7);
                process.onResult(response);
            }

        } else {
            // Unlike login, only getLoginSys 1 pays through the internal SDK; 0, 2 and unknown
            // values all pay through the channel.
            switch (SPGameSDK.defaultSDK().getLoginSys()) {
                case 0:
                    mIChannelAPI.pay(money, productid, productName, extendInfo, new ChPayCallback() {
                        @Override
                        public void onResult(final XPayOrder response) {
                            if (process != null) {
                                mGameActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Each channel order field is copied into the game's
                                        // PayOrder, including status and message, so the game sees
                                        // the channel's own codes.
                                        PayOrder order = new PayOrder();
                                        order.setMoney(response.getMoney());
                                        order.setExtendInfo(response.getExtendInfo());
                                        order.setAccount(response.getAccount());
                                        order.setAccountname(response.getAccountname());
                                        order.setOrderid(response.getOrderid());
                                        order.setProcessing(response.isProcessing());
                                        order.setProductid(response.getProductid());
                                        order.setProductname(response.getProductname());
                                        order.setProductdesc(response.getProductdesc());
                                        order.setStatus(response.getStatus());
                                        order.setMsg(response.getMsg());
                                        process.onResult(order);
                                    }
                                });
                            }
                        }
                    });
                    break;
                case 1:
                    SPGameSDK.defaultSDK().pay(mGameActivity, money, productid);
                    if (process != null) {
                        PayOrder response = new PayOrder();
                        response.setStatus(7);
                        process.onResult(response);
                    }

                    break;
                case 2:
                    mIChannelAPI.pay(money, productid, productName, extendInfo, new ChPayCallback() {
                        @Override
                        public void onResult(final XPayOrder response) {
                            if (process != null) {
                                mGameActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PayOrder order = new PayOrder();
                                        order.setMoney(response.getMoney());
                                        order.setExtendInfo(response.getExtendInfo());
                                        order.setAccount(response.getAccount());
                                        order.setAccountname(response.getAccountname());
                                        order.setOrderid(response.getOrderid());
                                        order.setProcessing(response.isProcessing());
                                        order.setProductid(response.getProductid());
                                        order.setProductname(response.getProductname());
                                        order.setProductdesc(response.getProductdesc());
                                        order.setStatus(response.getStatus());
                                        order.setMsg(response.getMsg());
                                        process.onResult(order);
                                    }
                                });
                            }
                        }
                    });
                    break;
                default:
                    mIChannelAPI.pay(money, productid, productName, extendInfo, new ChPayCallback() {
                        @Override
                        public void onResult(final XPayOrder response) {
                            if (process != null) {
                                mGameActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PayOrder order = new PayOrder();
                                        order.setMoney(response.getMoney());
                                        order.setExtendInfo(response.getExtendInfo());
                                        order.setAccount(response.getAccount());
                                        order.setAccountname(response.getAccountname());
                                        order.setOrderid(response.getOrderid());
                                        order.setProcessing(response.isProcessing());
                                        order.setProductid(response.getProductid());
                                        order.setProductname(response.getProductname());
                                        order.setProductdesc(response.getProductdesc());
                                        order.setStatus(response.getStatus());
                                        order.setMsg(response.getMsg());
                                        process.onResult(order);
                                    }
                                });
                            }
                        }
                    });
                    break;
            }
        }
    }

    /**
     * CP 数据设置
     *
     * @param gameData GameData 数据 参考{@link GameData}
     */
    public void setGameData(GameData gameData, int dataType) {

        Log.i(TAG, "start sp set data...");
        // The internal record takes the game name from the config's game_name, not from the
        // caller's GameData.
        com.sp.sdk.entity.GameData data = new com.sp.sdk.entity.GameData();
        data.setDataType(dataType);
        data.setGamemoney(gameData.getGamemoney());
        data.setGameName(mConfigParams.getString("game_name"));
        data.setLevel(gameData.getLevel());
        data.setPartyName(gameData.getPartyName());
        data.setRolechangeTime(gameData.getRolechangeTime());
        data.setRoleCTime(gameData.getRoleCTime());
        data.setRoleId(gameData.getRoleId());
        data.setRoleName(gameData.getRoleName());
        data.setRoleType(gameData.getRoleType());
        data.setServerid(gameData.getServerid());
        data.setServerName(gameData.getServerName());
        data.setVip(gameData.getVip());
        // Same routing as logout: the internal SDK unless a channel route is active and
        // getLoginSys is 0.
        if (mConfigParams.getInt("SDK_CHANNEL") == 0) {
            SPGameSDK.defaultSDK().setGameData(data);
        } else {
            if (SPGameSDK.defaultSDK().getLoginSys() == 0) {
                // The channel record uses the caller's own game name and passes dataType through
                // unchanged.
                XGameData xGameData = new XGameData(gameData.getServerid(), gameData.getServerName(), gameData.getRoleId(),
                        gameData.getRoleName(), gameData.getLevel(), gameData.getPartyName(),
                        gameData.getGameName(), gameData.getRoleType(), gameData.getVip(), gameData.getGamemoney(),
                        gameData.getRoleCTime(), gameData.getRolechangeTime(), dataType);
                mIChannelAPI.setGameData(xGameData);
                // The same XGameData object goes to both the channel and the master API.
                SPMasterAPI.getInstance().setGameData(xGameData);
            } else {
                SPGameSDK.defaultSDK().setGameData(data);
            }
        }
    }

    /**
     * Only forwards to the channel and does not run init, so a game using it must call init itself
     * beforehand.
     */
    @Deprecated
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        mIChannelAPI.onCreate(activity, savedInstanceState);
    }

    /**
     * 在游戏activity onCreate  执行
     */
    public void onCreate(Activity activity, Bundle savedInstanceState, int screenOrientation, SPInitCallback initCallback) {
        // init runs before the channel's onCreate, so config and channel init are started before
        // the channel sees the activity.
        Log.i(TAG, "start sp onCreate");
        init(activity, screenOrientation, initCallback);
        mIChannelAPI.onCreate(activity, savedInstanceState);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "start sp onActivityResult");
        mIChannelAPI.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * The channel sees every permission result first; only codes 102 and 107, the ones initChannel
     * requests, are handled here, and other codes are ignored.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "start sp onRequestPermissionsResult");
        mIChannelAPI.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        switch (requestCode) {
            case 102:
                // Every entry of grantResults must be granted: the write and the read permission.
                if (grantResults.length > 0 && allGranted(grantResults)) {
                    // Restarts initChannel from the top, so the phone permission is checked again
                    // before storage.
                    initChannel();
                } else {
                    // A refusal is reported synchronously as status 404 and initialization stops
                    // there; the game must call init again to retry.
                    if (mSPInitCallback != null)
                        mSPInitCallback.onResult(404, "无法自动登陆,若要自动登陆请在设置中开启读写权限");
                }
                break;
            case 107:
                // Code 107 requests a single permission, so only the first result is checked.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initChannel();
                } else {
                    if (mSPInitCallback != null)
                        mSPInitCallback.onResult(404, "无法初始化SDK,请在设置里启用读取手机权限");
                }
                break;
        }
    }

    /**
     * Returns true when every entry is PERMISSION_GRANTED; an empty array also returns true, which
     * is why the caller checks length first.
     */
    private static boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 在游戏activity onStart  执行
     */
    public void onStart(Activity activity) {
        Log.i(TAG, "start sp onStart");
        mIChannelAPI.onStart(activity);
    }

    /**
     * 在游戏activity onResume  执行
     */
    public void onResume(Activity activity) {
        // The channel is resumed before the internal SDK; onPause uses the same order.
        Log.i(TAG, "start sp onResume");
        mIChannelAPI.onResume(activity);
        SPGameSDK.defaultSDK().onResume(activity);
    }

    /**
     * 在游戏activity onPause  执行
     */
    public void onPause(Activity activity) {
        Log.i(TAG, "start sp onPause");
        mIChannelAPI.onPause(activity);
        SPGameSDK.defaultSDK().onPause(activity);
    }

    /**
     * 在游戏activity onStop  执行
     */
    public void onStop(Activity activity) {
        Log.i(TAG, "start sp onStop");
        mIChannelAPI.onStop(activity);
    }

    /**
     * 在游戏activity onRestart  执行
     */
    public void onRestart(Activity activity) {
        Log.i(TAG, "start sp onRestart");
        mIChannelAPI.onRestart(activity);
    }

    /**
     * 在游戏activity onNewIntent  执行
     */
    public void onNewIntent(Activity activity, Intent newIntent) {
        Log.i(TAG, "start sp onNewIntent");
        mIChannelAPI.onNewIntent(activity, newIntent);
    }

    /**
     * 在游戏activity onBackPressed  执行
     */
    public void onBackPressed(Activity activity) {
        Log.i(TAG, "start sp onBackPressed");
        mIChannelAPI.onBackPressed(activity);
    }

    /**
     * 在游戏activity onDestroy  执行
     */
    public void onDestroy(Activity activity) {
        // The channel's onDestroy runs first, then the no-argument exit, which needs mConfigParams
        // to have been set by init.
        Log.i(TAG, "start sp onDestroy");
        mIChannelAPI.onDestroy(activity);
        exit();
    }

    @Deprecated
    public void exit() {
        // Exits without asking the user, routed like logout: the internal SDK or the channel.
        Log.i(TAG, "start sp destory...");
        if (mConfigParams.getInt("SDK_CHANNEL") == 0) {
            SPGameSDK.defaultSDK().exit();
        } else {
            if (SPGameSDK.defaultSDK().getLoginSys() == 0) {
                mIChannelAPI.exit();
            } else {
                SPGameSDK.defaultSDK().exit();
            }
        }
    }

    /**
     * Exit with confirmation. The internal-only route shows a dialog whose two keep-playing
     * buttons report 404 and whose confirm button reports 1 before calling SPGameSDK.exit; channel
     * routes let the channel ask the user.
     */
    public void exit(ExitListener exitListener) {
        Log.i(TAG, "start sp destory...");
        if (mConfigParams.getInt("SDK_CHANNEL") == 0) {
            final PayErrorDialog dialog = new PayErrorDialog(mGameActivity);
            dialog.setCancelIsGone(true);
            dialog.setTipText("大侠,您累了么,是否要退出游戏休息一下?");
            dialog.setCancelText("继续游玩");
            dialog.setOtherText("继续游玩");
            dialog.setConfimText("休息一下");
            dialog.setOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (exitListener != null) {
                        exitListener.onExit(404, "取消退出");
                    }
                    dialog.dismiss();
                }
            });
            dialog.setOnOhterListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (exitListener != null) {
                        exitListener.onExit(404, "取消退出");
                    }
                    dialog.dismiss();
                }
            });
            dialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is told before SPGameSDK.exit runs and before the dialog is
                    // dismissed.
                    if (exitListener != null) {
                        exitListener.onExit(1, "退出游戏");
                    }
                    SPGameSDK.defaultSDK().exit();
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(true);
            dialog.show();
        } else {

            // Only status 1 from the channel triggers an actual exit, through the channel or the
            // internal SDK depending on getLoginSys; the listener then gets the channel's status
            // and message either way.
            mIChannelAPI.exit(new ChExitListener() {
                @Override
                public void onExit(int status, String msg) {
                    if (status == 1) {
                        if (SPGameSDK.defaultSDK().getLoginSys() == 0) {
                            mIChannelAPI.exit();
                        } else {
                            SPGameSDK.defaultSDK().exit();
                        }
                    }
                    if (exitListener != null) {
                        exitListener.onExit(status, msg);
                    }
                }
            });
        }
    }
}
