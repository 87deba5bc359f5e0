/*
 * Connects the game to a service stored in a separate plugin file and forwards login, logout,
 * payment and game-data calls to it over the ISPService binder interface. init records the
 * activity and orientation, then runs a task on a background executor. That task either downloads
 * a new plugin from updatePath (directly on Wi‑Fi, after a confirmation dialog otherwise) or
 * copies the bundled core if needed and binds the service. When the binding connects, the stub is
 * stored, the game parameters are sent through doInit and isInit is set. Every public call is
 * silently skipped while isInit is false. updatePath and force must be set before init, because
 * the background task reads them.
 */
package com.sp.sdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.sp.channel.utils.ToastUtils;
import com.sp.channel.utils.XCommUtil;
import com.sp.channel.utils.XDeviceManager;
import com.sp.sdk.core.callback.SPInitCallback;
import com.sp.sdk.core.callback.SPLoginCallback;
import com.sp.sdk.core.callback.SPLogoutCallback;
import com.sp.sdk.core.callback.SPPayCallback;
import com.sp.sdk.dynamic.SDKPluginUpdateListener;
import com.sp.sdk.plugin.LPluginOpener;
import com.sp.sdk.plugin.manager.LApkManager;
import com.sp.sdk.service.GameData;
import com.sp.sdk.service.GameParams;
import com.sp.sdk.service.ISPService;
import com.sp.sdk.service.PayOrder;
import com.sp.sdk.utils.HttpUtils;
import com.sp.sdk.utils.IOUtils;
import com.sp.sdk.utils.StringManagerUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class InnerController {
    public final static int ORIENTATION_VERTICAL = 1;// 竖版
    public final static int ORIENTATION_HORIZONTAL = 2;// 横版
    private static String TAG = "InnerController";
    /**
     * Shared binder proxy, assigned only in onServiceConnected, so it is usable only while isInit
     * is true.
     */
    private static ISPService spService;
    private Activity gameMainActivity;
    /**
     * Static gate for all forwarded calls. It is true from the end of onServiceConnected until a
     * disconnect or destory.
     */
    private static boolean isInit;
    private String initJson = "";
    /**
     * Sent to the service in GameParams; defaults to ORIENTATION_VERTICAL.
     */
    private int mScreenOrientation = ORIENTATION_VERTICAL;
    private SPLogoutCallback mSPLogoutCallback;
    private List<String> outPackageNamePlugins;
    private List<String> outActivityNamePlugins;

    /**
     * Download URL for a new plugin. When StringManagerUtils.isNull reports it empty, the update
     * is skipped and the existing plugin is bound.
     */
    private String updatePath;
    //是否强制更新
    private int force;

    public String getInitJson() {
        return initJson;
    }

    public void setInitJson(String initJson) {
        this.initJson = initJson;
    }

    /**
     * Only the value 1 means forced. Any other value, including the default 0, lets the user
     * decline the update and carry on.
     */
    public boolean isForce() {
        return force == 1;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public String getUpdatePath() {
        return updatePath;
    }

    public void setUpdatePath(String updatePath) {
        this.updatePath = updatePath;
    }

    public Activity getGameMainActivity() {
        return gameMainActivity;
    }

    public void setGameMainActivity(Activity gameMainActivity) {
        this.gameMainActivity = gameMainActivity;
    }

    public List<String> getOutPackageNamePlugins() {
        return outPackageNamePlugins;
    }

    public void setOutPackageNamePlugins(List<String> outPackageNamePlugins) {
        this.outPackageNamePlugins = outPackageNamePlugins;
    }

    public List<String> getOutActivityNamePlugins() {
        return outActivityNamePlugins;
    }

    public void setOutActivityNamePlugins(List<String> outActivityNamePlugins) {
        this.outActivityNamePlugins = outActivityNamePlugins;
    }

    /**
     * Receives code 0 on each init failure path here, and is also handed to the service in doInit.
     */
    private SPInitCallback initCallback;
    /**
     * Static cancel flag shared by stop and the download loop; it is reset at the start of each
     * download.
     */
    private static AtomicBoolean cancelUpdate = new AtomicBoolean(false);
    /**
     * Cached pool that runs both the startup task and user-confirmed downloads off the UI thread.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();
    private static class InnerControllerHolder {
        private static final InnerController INSTANCE = new InnerController();
    }

    private InnerController() {
    }

    public static InnerController getInstance() {
        return InnerControllerHolder.INSTANCE;
    }

    /**
     * Must be called before any other call. The other methods do nothing until the service binding
     * completes asynchronously.
     */
    public void init(Activity activity, int screenOrientation, SPInitCallback initCallback) {
        gameMainActivity = activity;
        mScreenOrientation = screenOrientation;
        try {
            this.initCallback = initCallback;
            //延迟加载
            executor.execute(new InitConfigRequestRunable());
        } catch (Throwable e) {
            Log.i(TAG, "init exception...");
            if (InnerController.this.initCallback != null) {
                InnerController.this.initCallback.onResult(0, "SDK初始化失败");
            }
            // A rejected task is first reported through the callback, then rethrown so the caller
            // also sees the failure.
            throw new RuntimeException(e);
        }
    }

    private class InitConfigRequestRunable implements Runnable {
        @Override
        public void run() {
            // Chooses the startup path once per init: update first when a URL is set, otherwise
            // bind the current plugin directly.
            if (!StringManagerUtils.isNull(updatePath)) {
                updateSDKPlugin();
            } else {
                callSDKPlugin();
            }
        }
    }

    /**
     * Runs inside onServiceConnected, so spService is already set when the parameters are sent.
     */
    private void doInit() {
        try {
            GameParams gameParams = new GameParams();
            //在这里可以初始化一些参数,如 游戏id,服务器id等,如果客户端的service还找不到这些参数,就需要从服务端去拿

            Map<String, String> assetPropConfig = XCommUtil.getAssetPropConfig(gameMainActivity, "plugin_config.properties");

            String gameId = assetPropConfig.get("game_id");
            String gameName = assetPropConfig.get("game_name");
            String gameAlias = assetPropConfig.get("game_alias");
            String sdkChannel = assetPropConfig.get("sp_channel");
            String imei = XDeviceManager.getInstance().getImei(gameMainActivity);

            gameParams.setGameId(gameId);
            gameParams.setGame(gameName);
            gameParams.setReferer(sdkChannel);
            gameParams.setUnion("0");
            // TODO: 不同的渠道
            gameParams.setDeveloperServer("-1");
            gameParams.setAd_param("test");
            gameParams.setPlatform(3);
            gameParams.setGame_alias(gameAlias);
            gameParams.set_server("-1");
            gameParams.setServer("-1");
            gameParams.setDevice_imei(imei);
            gameParams.setScreenOrientation(mScreenOrientation);
            // Same path that bindService loads the plugin from.
            gameParams.setPluginPath(IOUtils.getDestPath(gameMainActivity));

            // A RemoteException here reports failure through initCallback. Otherwise the service
            // receives initCallback and reports its own result.
            spService.doInit(gameParams, initCallback);//将cp的参数传到核心包
        } catch (RemoteException e) {
            Log.i(TAG, "doInit exception...");
            if (InnerController.this.initCallback != null) {
                InnerController.this.initCallback.onResult(0, "SDK初始化失败");
            }
            e.printStackTrace();
        }

    }

    //登录
    public void doLogin(SPLoginCallback loginCallback) {

        // Without a connected service the request is dropped and loginCallback is never called.
        if (isInit) {
            try {
                spService.doLogin(loginCallback);
            } catch (RemoteException e) {
                Log.i(TAG, "doLogin exception...");
                e.printStackTrace();
            }
        }
    }

    public void setLogoutListener(SPLogoutCallback logoutCallback) {
        mSPLogoutCallback = logoutCallback;
    }

    //注销
    public void doLogout() {
        if (isInit) {
            try {
                // With no listener registered, a default one is created and kept for later
                // logouts. It toasts the message when the code is 0.
                if (mSPLogoutCallback == null) {
                    mSPLogoutCallback = new SPLogoutCallback() {
                        @Override
                        public void onResult(int code, String msg) {
                            if (0 == code) {
                                ToastUtils.toastShort(gameMainActivity, msg);
                            }
                        }
                    };
                }
                spService.doLogout(mSPLogoutCallback);
            } catch (RemoteException e) {
                Log.i(TAG, "doLogout exception...");
                e.printStackTrace();
            }
        }
    }

    //支付的方法
    public void doPay(String money, String extendInfo, SPPayCallback payCallback) {
        if (isInit) {
            try {
                PayOrder payOrder = new PayOrder();
                payOrder.setMoney(money);
                payOrder.setExtendInfo(extendInfo);

                spService.doPay(payOrder, payCallback);
            } catch (RemoteException e) {
                Log.i(TAG, "doPay exception...");
                e.printStackTrace();
            }
        }
    }

    // 上传游戏的一些数据
    public void doGameData(GameData gameData, int dataType) {
        if (isInit) {
            try {
                // dataType is written into the caller's GameData object before sending, so that
                // object is changed in place.
                gameData.setDataType(dataType);
                spService.doGameData(gameData);
            } catch (RemoteException e) {
                Log.i(TAG, "do Set Data exception...");
                e.printStackTrace();
            }
        }
    }

    //在游戏的Activity的onDestory方法中调用此方法
    public void destory() {
        // Unbinds only while isInit is true. After a disconnect the flag is already false, so
        // nothing is unbound.
        unBindService();
    }

    //调用核心包中的aidl文件中的方法
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing isInit makes every later forwarded call a no-op until a new binding
            // connects.
            isInit = false;
            Log.e(TAG, "client service disconnected...");
            if (InnerController.this.initCallback != null) {
                InnerController.this.initCallback.onResult(0, "SDK初始化失败" + name.flattenToString());
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "client service connected...");
            // isInit is set only after doInit returns, so forwarded calls are accepted only once
            // the parameters have been sent.
            spService = ISPService.Stub.asInterface(service);
            doInit();
            isInit = true;
        }
    };


    private void bindService() {
        Intent intent = new Intent();
        intent.setAction("com.sp.sdk.service.SPService");
        // The intent targets the game's own package. LPluginOpener receives it together with the
        // plugin file path and the service class name.
        intent.setPackage(gameMainActivity.getPackageName());

        String interfaceName = "com.sp.sdk.service.SPService";
        LPluginOpener.bindService(gameMainActivity, IOUtils.getDestPath(gameMainActivity), interfaceName, intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unBindService() {
        // Guarded so that a second destory call, or one made before the connection, does nothing.
        if (isInit) {
            LPluginOpener.unBindService(gameMainActivity, serviceConnection);
            isInit = false;
        }
    }

    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(gameMainActivity);
        builder.setTitle("热更提示");
        builder.setMessage("有部分内容需要更新，当前为非WIFI网络，是否确认更新？");
        // Shown only off Wi‑Fi. Confirming starts the download on the executor because this
        // listener runs on the UI thread.
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                executor.execute(new DownloadPluginRunable());
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining a forced update cancels any running download and finishes the game
                // activity. Declining an optional one binds the existing plugin, here on the UI
                // thread.
                if (isForce()) {
                    stop();
                    dialog.dismiss();
                    gameMainActivity.finish();
                } else {
                    callSDKPlugin();
                }
            }
        });

        // The dialog cannot be closed with the back key or an outside tap; the user must press a
        // button.
        builder.setCancelable(false);
        builder.create().show();
    }

    //调用service
    public void callSDKPlugin() {
        String destFilePath = IOUtils.getDestPath(gameMainActivity);
        File file = new File(destFilePath);
        // The bundled core is copied only when no plugin file exists yet, so a previously
        // downloaded plugin is kept.
        if (!file.exists()) {
            IOUtils.copyCore(gameMainActivity);
        }
        bindService();
    }

    //热更方法
    public void updateSDKPlugin() {
        // On Wi‑Fi the download runs on the calling thread, which is the executor thread when
        // reached from init.
        if (HttpUtils.isWifiEnable(gameMainActivity)) {
            downloadPluginFile(new SDKPluginUpdateListener(gameMainActivity));
        } else {
            // init runs this on a worker thread; the dialog needs the UI thread
            gameMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAlertDialog();
                }
            });
        }
    }

    private class DownloadPluginRunable implements Runnable {

        @Override
        public void run() {
            downloadPluginFile(new SDKPluginUpdateListener(gameMainActivity));
        }
    }

    /**
     * Static, so it cancels whichever download is running; the loop checks the flag before its
     * next read.
     */
    public static void stop() {
        cancelUpdate.set(true);
    }

    // 下载插件到临时文件，完成后写入插件目标路径
    private void downloadPluginFile(SDKPluginUpdateListener updateListener) {
        InputStream is = null;
        FileOutputStream fos = null;

        boolean error = false;

        // Clears any earlier stop so a new download is not cancelled at once. A stop issued before
        // this line is therefore lost.
        cancelUpdate.set(false);
        if (updateListener != null) {
            updateListener.onStart();
        }

        // Data goes to a temporary file first. The destination plugin file is written only after a
        // complete, uncancelled download.
        String saveFilePath = IOUtils.getTempPath(gameMainActivity);
        String saveEncryptedFilePath = IOUtils.getDestPath(gameMainActivity);

        try {
            URL url = new URL(updatePath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            is = conn.getInputStream();

            // getContentLength returns -1 when the server sends no length, so listeners can
            // receive a negative total.
            long total = conn.getContentLength();

            fos = new FileOutputStream(saveFilePath);

            long loadedSize = 0;
            byte[] buf = new byte[1024];
            int len;

            // Reads up to 1024 bytes per pass. After three full reads loadedSize is 3072, with
            // progress reported after each write unless the download was cancelled.
            while (!cancelUpdate.get() && ((len = is.read(buf)) != -1)) {
                fos.write(buf, 0, len);

                loadedSize += len;

                if (updateListener != null && !cancelUpdate.get()) {
                    updateListener.onProgress(loadedSize, total);
                }
            }
        } catch (Exception e) {
            error = true;
            e.printStackTrace();
        } finally {
            // Both streams are closed on every path before the result is checked.
            IOUtils.closeCloseable(fos);
            IOUtils.closeCloseable(is);
        }

        // With a listener, a failed download reports onError and returns before the destination
        // file is touched.
        if (updateListener != null) {
            if (error) {
                updateListener.onError();

                return;
            }
        }

        try {
            // A cancelled download reports onStop and leaves the existing plugin file in place.
            if (cancelUpdate.get()) {
                if (updateListener != null) {
                    updateListener.onStop();
                }

                return;
            }

            // Writes from the temporary path to the destination path, then calls
            // LApkManager.clearApk, both before onComplete is called.
            IOUtils.writeToFile(saveFilePath, saveEncryptedFilePath);

            LApkManager.clearApk();

            if (updateListener != null) {
                updateListener.onComplete();
            }

        } catch (Throwable e) {
            error = true;

            e.printStackTrace();
        }

        // A failure in the write, in clearApk or in onComplete itself ends in onError.
        if (updateListener != null) {
            if (error) {
                updateListener.onError();

                return;
            }
        }
    }
}
