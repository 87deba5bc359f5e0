/*
 * Hosts an H5 game in a bridged web view behind a channel SDK, with start-up running as a chain of
 * callbacks. The SDK init callback starts a two-second timer, the timer asks the SDK for a dynamic
 * game URL, and either outcome posts message 203 to mHandler. That message builds the bridge and
 * the views in init() and then logs in automatically. A successful login posts message 1, which
 * hides the logo and loads url. The url field is shared state that both the dynamic-URL reply and
 * the login reply may overwrite before that load, and every lifecycle callback is also passed to
 * the SDK controller.
 */
package com.sp.h5_game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sp.channel.entity.XGameParams;
import com.sp.channel.master.SPMasterAPI;
import com.sp.channel.utils.ToastUtils;
import com.sp.channel.utils.XCommUtil;
import com.sp.channel.utils.XNetworkUtil;
import com.sp.h5_game.utils.DSBridgeApi;
import com.sp.sdk.core.SPCallback;
import com.sp.sdk.core.SPGameController;
import com.sp.sdk.core.SPGameSDK;
import com.sp.sdk.core.callback.ExitListener;
import com.sp.sdk.core.callback.SPInitCallback;
import com.sp.sdk.core.callback.SPLogoutCallback;
import com.sp.sdk.entity.GameParams;
import com.sp.sdk.service.LoginResponse;
import com.sp.sdk.view.CircleProgressBar;
import com.sp.sdk.view.PayErrorDialog;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

import java.util.Properties;

import wendu.dsbridge.DWebView;

public class MainActivity extends AppCompatActivity {
    private DWebView mWebView;
    private ProgressBar mProgressBar;
    private CircleProgressBar mCircleProgressBar;
    private ImageView mImageView;
    private ImageView mStartGame;
    private TextView mRefreshGame;
    private TextView mTvPutIn;
    private EditText mEtUrl;
    private LinearLayout mLlUrlEnter;
    private Handler mHandler;
    /**
     * Lets onProgressChanged reveal the circular progress bar on only the first progress update of
     * a start cycle; logout and refresh set it back to true.
     */
    private boolean isFirstLoad = true;
    private DSBridgeApi mDsBridgeApi;

    /**
     * Filled from a successful login reply in init().
     */
    private String username;
    private String sessionId;
    private String token;
    private long timestamp;

    /**
     * Default game address. A non-empty game_url from the dynamic-URL reply replaces it, and a
     * login reply URL that begins with http replaces it again, before message 1 loads it.
     */
    String url = "https://platform.example/sdk_h5/redirect.php";

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // 隐藏顶部通知栏并保持屏幕常亮
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        findView();
        // Initialisation reports back asynchronously. Only result code 1 continues start-up
        // through startInit(); 404 shows a dialog whose confirm ends the process, and any other
        // code leaves the screen as it is.
        SPGameController.getInstance().onCreate(this, savedInstanceState,
                SPGameController.ORIENTATION_VERTICAL, new SPInitCallback() {
                    @Override
                    public void onResult(int resultCode, String resultMsg) {
                        if (resultCode == 1) {//sdk初始化成功
                            startInit();
                        } else if (resultCode == 404) {
                            PayErrorDialog dialog = new PayErrorDialog(MainActivity.this);
                            dialog.setCancelIsGone(true);
                            dialog.setConfimText("确定");
                            dialog.setTipText(resultMsg);
                            dialog.setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    MainActivity.this.finish();
                                    // finish() only closes the activity, so System.exit(0) is what
                                    // ends the process.
                                    System.exit(0);
                                }
                            });
                            dialog.show();
                        }
                    }
                });
    }

    private void findView() {
        mWebView = findViewById(R.id.wb_dream_web);
        mImageView = findViewById(R.id.img_logo);
        mProgressBar = findViewById(R.id.progress_bar);
        mCircleProgressBar = findViewById(R.id.circleProgresBar);
        mStartGame = findViewById(R.id.start_game);
        mRefreshGame = findViewById(R.id.refresh_game);
        mTvPutIn = findViewById(R.id.tv_put_in);
        mEtUrl = findViewById(R.id.et_url);
        mLlUrlEnter = findViewById(R.id.ll_url_enter);
        mImageView.setVisibility(View.VISIBLE);
        // The URL entry row shows only when channel.properties sets is_debug to 1; the key must be
        // present, because equals is called on the value directly.
        Properties channelProperties = XCommUtil.getAssetPropConfig(this, "channel.properties");
        String is_debug = (String) channelProperties.get("is_debug");
        if (is_debug.equals("1")) {
            mLlUrlEnter.setVisibility(View.VISIBLE);
        } else {
            mLlUrlEnter.setVisibility(View.GONE);
        }
        //webview加载
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // Removing the logo and its background uncovers the web view before the
                        // page loads.
                        mImageView.setImageDrawable(null);
                        mImageView.setVisibility(View.GONE);
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.loadUrl(url);
                            }
                        });
                        break;
                    case 201:
                        mStartGame.setVisibility(View.GONE);
                        break;
                    case 202:
                        mStartGame.setVisibility(View.VISIBLE);
                        break;
                    case 203:
                        // init() must run before login because it creates mDsBridgeApi; calling
                        // login first would dereference a null field.
                        init();
                        //自动登录
                        mDsBridgeApi.login(DSBridgeApi.METHOD_NAME);
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    private void startInit() {
        // 2000 ms in total with 1000 ms ticks. Only onFinish does any work, so this is a
        // two-second splash delay before the URL request.
        CountDownTimer countDownTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                //切换背景
                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageView.setPadding(0, 0, 0, 0);
                // Swaps the logo for the full-screen start background while the URL request is
                // pending.
                mImageView.setImageResource(R.mipmap.start_game_bg);
                SPGameSDK.defaultSDK().requestH5dynamicUrl(MainActivity.this, new SPCallback<String>() {

                    @Override
                    public void onStartLogin(int resultCode, String resultMsg) {
                    }

                    @Override
                    public void onFailure(int resultCode) {
                        // A failed URL request still continues start-up, using the default url.
                        mHandler.sendEmptyMessage(203);
                    }

                    @Override
                    public void onSuccess(int resultCode, String resultMsg) {
                        // Empty or missing fields leave the SDK parameters and url unchanged. For
                        // example, a reply that sets only game_url changes just url. A parse error
                        // is printed, and start-up still goes on to message 203.
                        try {
                            JSONObject jsonObject = new JSONObject(resultMsg);
                            String gameUrl = jsonObject.optString("game_url");
                            String gameName = jsonObject.optString("game_name");
                            String gameId = jsonObject.optString("game_id");
                            XGameParams xGameParams = SPMasterAPI.getInstance().getXGameParams();
                            GameParams gameParams = SPGameSDK.defaultSDK().getGameParams();
                            if (!TextUtils.isEmpty(gameName)){
                                // Game name and id are written into both the channel parameters
                                // and the SDK parameters.
                                xGameParams.setGame_alias(gameName);
                                gameParams.setGame_alias(gameName);
                            }
                            if (!TextUtils.isEmpty(gameId)){
                                xGameParams.setGameId(gameId);
                                gameParams.setGameId(gameId);
                            }
                            if (!TextUtils.isEmpty(gameUrl)){
                                url = gameUrl;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mHandler.sendEmptyMessage(203);
                    }
                });
            }

        };
        countDownTimer.start();

    }

    private void init() {
        // The bridge reports login progress through this callback; methodName keeps the text
        // passed to onStartLogin.
        mDsBridgeApi = new DSBridgeApi(this, new SPCallback<LoginResponse>() {
            String methodName;

            @Override
            public void onStartLogin(int resultCode, String resultMsg) {
                methodName = resultMsg;
                // Hides the start button while a login is in progress; onFailure shows it again so
                // the player can retry.
                mHandler.sendEmptyMessage(201);
            }

            @Override
            public void onFailure(int resultCode) {
                mHandler.sendEmptyMessage(202);
            }

            @Override
            public void onSuccess(int resultCode, LoginResponse sipuLoginResponse) {
                username = sipuLoginResponse.getUsername();
                sessionId = sipuLoginResponse.getSession_id();
                token = sipuLoginResponse.getToken();
                timestamp = sipuLoginResponse.getTimestamp();
                // The login reply URL wins over the dynamic one only when it is non-empty and
                // starts with http. For example, a relative path is ignored and the earlier url is
                // loaded.
                if (!TextUtils.isEmpty(sipuLoginResponse.getGameUrl()) && sipuLoginResponse.getGameUrl().startsWith("http")) {
                    url = sipuLoginResponse.getGameUrl();
                }
                mHandler.sendEmptyMessage(1);
            }
        });
        // On logout the screen returns to the start state. The start button and background are
        // shown again, and isFirstLoad is reset so the next load shows the circular progress.
        // Posting through the web view puts the view changes on the UI thread.
        SPGameController.getInstance().setLogoutListener(new SPLogoutCallback() {
            @Override
            public void onResult(int resultCode, String resultMsg) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        //切换背景
                        mStartGame.setVisibility(View.VISIBLE);
                        isFirstLoad = true;
                        mImageView.setVisibility(View.VISIBLE);
                        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        mImageView.setPadding(0, 0, 0, 0);
                        mImageView.setImageResource(R.mipmap.start_game_bg);
                    }
                });
            }
        });
        // settingWeb registers mDsBridgeApi with the page, so it must come after the bridge is
        // constructed above.
        settingWeb();
        mStartGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a fresh login; its outcome arrives through the callback above as
                // messages 201, 202 or 1.
                mDsBridgeApi.login(DSBridgeApi.METHOD_NAME);
            }
        });
        mTvPutIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Debug entry loads the typed text, trimmed of surrounding spaces.
                        mWebView.loadUrl(mEtUrl.getText().toString().trim());
                    }
                });
            }
        });
        mRefreshGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network only a toast is shown. Otherwise the refresh link hides and
                // the start state is restored so the player can log in again.
                if (!XNetworkUtil.isNetworkConnected(MainActivity.this)) {
                    ToastUtils.toastLong(MainActivity.this, R.string.no_network);
                } else {
                    mRefreshGame.setVisibility(View.GONE);
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            //切换背景
                            mStartGame.setVisibility(View.VISIBLE);
                            isFirstLoad = true;
                            mImageView.setVisibility(View.VISIBLE);
                            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            mImageView.setPadding(0, 0, 0, 0);
                            mImageView.setImageResource(R.mipmap.start_game_bg);
                        }
                    });
                }
            }
        });
    }

    private void settingWeb() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every load fetch from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportMultipleWindows(true); // 多窗口
        webSettings.setBlockNetworkImage(false);// 解除图片阻塞
        webSettings.setLoadWithOverviewMode(true);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(true);
        //调试版允许调试网页内容
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
        // Exposes the bridge object to page JavaScript with no namespace.
        mWebView.addJavascriptObject(mDsBridgeApi, null);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                // Certificate errors cancel the request, so the page does not load.
                sslErrorHandler.cancel();
            }

            @Override
            public void onLoadResource(WebView webView, String url) {
                super.onLoadResource(webView, url);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // The refresh link appears whenever a page finishes loading while offline and
                // hides again once a load finishes with a network.
                if (!XNetworkUtil.isNetworkConnected(MainActivity.this)) {
                    mRefreshGame.setVisibility(View.VISIBLE);
                } else {
                    mRefreshGame.setVisibility(View.GONE);
                }
                super.onPageFinished(webView, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // At 100 both bars hide. Below 100 the linear bar follows progress, so 40 sets it
                // to 40. The circular bar is revealed only on the first update after isFirstLoad
                // was set, and it keeps receiving values even after it has been hidden.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                    mCircleProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                    if (isFirstLoad) {
                        mCircleProgressBar.setVisibility(View.VISIBLE);
                        isFirstLoad = false;
                    }
                    mCircleProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(webView, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
            }
        });
    }

    private long mLastTime = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SPGameController.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // Back press goes to the SDK exit flow. The process ends only when that flow reports
        // result code 1; otherwise the activity stays open.
        SPGameController.getInstance().exit(new ExitListener() {
            @Override
            public void onExit(int resultCode,String resultMsg) {
                if (resultCode == 1){
                    MainActivity.this.finish();
                    System.exit(0);
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SPGameController.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        // Each lifecycle step tells the SDK controller first and then the framework, except the
        // permission and activity results, where the framework goes first.
        SPGameController.getInstance().onStart(this);
        super.onStart();
    }

    @Override
    protected void onResume() {
        SPGameController.getInstance().onResume(this);
        // The web view is resumed and paused along with the activity.
        mWebView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        SPGameController.getInstance().onPause(this);
        mWebView.onPause();
        super.onPause();
    }


    @Override
    protected void onStop() {
        SPGameController.getInstance().onStop(this);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        SPGameController.getInstance().onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return the new intent before the SDK reads it.
        setIntent(intent);
        SPGameController.getInstance().onNewIntent(this, intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // The SDK is told first, then the web view is torn down before the activity itself.
        SPGameController.getInstance().onDestroy(this);
        mWebView.resumeTimers();
        mWebView.destroy();
        super.onDestroy();
    }
}
