/*
 * Login window that fills account and password from the current game's last saved account and
 * posts them with the game parameters when login is pressed. The reply is handled on the UI
 * thread. On success the session goes to SPGameSDK and preferences, the account is saved, and the
 * caller gets code 1; status 8 and closing report failure codes. Other statuses and network errors
 * show a message and keep the dialog open for another try.
 */
package com.sp.sdk.activity;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.sp.channel.http.OKHttpCallback;
import com.sp.channel.http.OkHttp;
import com.sp.channel.http.OkHttpParams;
import com.sp.channel.master.Constant;
import com.sp.channel.utils.XPreferenceUtil;
import com.sp.channel.utils.XResourceUtil;
import com.sp.sdk.core.SPCallback;
import com.sp.sdk.core.SPGameSDK;
import com.sp.sdk.entity.Account;
import com.sp.sdk.entity.LoginResponse;
import com.sp.sdk.utils.CommonUtil;
import com.sp.sdk.view.BaseDialog;

import java.util.List;

/**
 * SDK 登录窗口, 账号和密码取自本游戏最后保存的账号; 结果在 UI 线程回调
 */
public class LoginDialog extends BaseDialog {
    /**
     * Used as the request context, for the UI-thread hand-off and for storage calls.
     */
    private final Activity mActivity;
    private final SPCallback<LoginResponse> mCallback;
    private EditText mEtAccount, mEtPassword;
    private Button mBtnLogin, mBtnClose;

    public LoginDialog(Activity activity, SPCallback<LoginResponse> callback) {
        super(activity, false);
        mActivity = activity;
        mCallback = callback;
    }

    @Override
    public void onClick(View view) {
        if (view == mBtnLogin) {
            login();
        } else if (view == mBtnClose) {
            dismiss();
            // Closing dismisses the dialog first and then reports 202 to the caller.
            mCallback.onFailure(202);
        }
    }

    private void login() {
        // Both inputs are trimmed, so leading or trailing spaces never reach the platform.
        final String username = mEtAccount.getText().toString().trim();
        final String password = mEtPassword.getText().toString().trim();
        // Game parameters go first, so the explicit username and password keys replace any
        // same-named game fields.
        OkHttpParams params = new OkHttpParams().putFields(SPGameSDK.defaultSDK().getGameParams());
        params.put("username", username);
        params.put("password", password);
        OkHttp.getInstance(mActivity).post(Constant.LOGIN, params, new OKHttpCallback<LoginResponse>() {
            @Override
            public void onSuccess(String key, final LoginResponse data) {
                // OkHttp calls back on a background thread, so views and the callback are reached
                // through runOnUiThread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onLoginResult(username, password, data);
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog stays open and the callback is not called, so the user can
                        // retry.
                        CommonUtil.showMessage(mActivity, "网络错误, 请重试");
                    }
                });
            }
        });
    }

    private void onLoginResult(String username, String password, LoginResponse data) {
        // Status is compared as text: "0" is success, "8" asks for the other login system, and
        // anything else shows the platform's msg.
        if ("0".equals(data.getStatus())) {
            SPGameSDK.defaultSDK().setUsername(data.getUsername());
            SPGameSDK.defaultSDK().setSessionId(data.getSession_id());
            XPreferenceUtil.saveLoginInfo(mActivity, new Gson().toJson(data), data.getSession_id(),
                    data.getToken(), data.getTimestamp());
            // Stored with the username and password as typed, keyed by the numeric game id.
            CommonUtil.saveLoginAccount(mActivity, username, password, getGameId());
            dismiss();
            mCallback.onSuccess(1, data);
        } else if ("8".equals(data.getStatus())) {
            dismiss();
            mCallback.onFailure(8);
        } else {
            CommonUtil.showMessage(mActivity, data.getMsg());
        }
    }

    private int getGameId() {
        // game_id must be decimal digits, because Integer.parseInt throws NumberFormatException
        // otherwise.
        return Integer.parseInt(SPGameSDK.defaultSDK().getGameParams().getGameId());
    }

    @Override
    protected void loadLayout() {
        setContentView(XResourceUtil.getLayoutId(getContext(), "sp_dialog_login"));
    }

    @Override
    protected void findViewById() {
        mEtAccount = (EditText) findViewById(XResourceUtil.getId(getContext(), "et_login_account"));
        mEtPassword = (EditText) findViewById(XResourceUtil.getId(getContext(), "et_login_password"));
        mBtnLogin = (Button) findViewById(XResourceUtil.getId(getContext(), "btn_login_login"));
        mBtnClose = (Button) findViewById(XResourceUtil.getId(getContext(), "btn_login_close"));
    }

    @Override
    protected void setListener() {
        mBtnLogin.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // Needs the fields that findViewById assigns; the last entry in the list fills the inputs,
        // and with no saved accounts both stay empty.
        List<Account> accounts = CommonUtil.getGameAllAccount(getGameId());
        if (!accounts.isEmpty()) {
            Account last = accounts.get(accounts.size() - 1);
            mEtAccount.setText(last.getUserName());
            mEtPassword.setText(last.getPassword());
        }
    }
}
