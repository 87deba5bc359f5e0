/*
 * Dialog for changing the current account's password. processLogic loads the saved account for the
 * SDK's current username and shows its name, which needs findViewById to have run first. The
 * modify button checks the two new-password fields and builds a pwd_up request with the old
 * password, device IMEI and session ID. It then posts that request to the user-security endpoint.
 * On status "0" the new password is saved locally and the dialog closes, and in every case the
 * response text or an error is shown through mHandler.
 */
package com.sp.sdk.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sp.channel.http.OKHttpCallback;
import com.sp.channel.http.OkHttp;
import com.sp.channel.http.OkHttpParams;
import com.sp.channel.master.Constant;
import com.sp.channel.utils.XDevicesUtil;
import com.sp.channel.utils.XPreferenceUtil;
import com.sp.channel.utils.XResourceUtil;
import com.sp.sdk.core.SPGameSDK;
import com.sp.sdk.entity.Account;
import com.sp.sdk.entity.Response;
import com.sp.sdk.utils.CommonUtil;
import com.sp.sdk.view.BaseDialog;

/**
 * 修改密码窗口
 */
public class ModifyPasswordDialog extends BaseDialog {

    /**
     * 用户名，新密码，重复密码输入框，修改按钮
     */
    private TextView mTxtUserName;

    private EditText mEtNewPassword, mEtRepeatPassword;
    private Button mBtnModify;

    private ImageView mImgBack;

    /**
     * 最后一次登录的账号对象
     */
    private Account mLastLoginAccount;
    /**
     * Set on each modify attempt, either to the saved account's password or, when that equals
     * seven asterisks, to the second half of the device IMEI.
     */
    private String oldPassword;

    /**
     * Shows the text in obj for messages with what equal to 1 and ignores any other code; both
     * request callbacks report through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                CommonUtil.showMessage(getContext(), (String) msg.obj);
            }
        }
    };

    public ModifyPasswordDialog(Context context) {
        super(context, true);
    }

    /**
     * View IDs are looked up by resource name at run time, so these names must match the ones used
     * in findViewById.
     */
    @Override
    public void onClick(View view) {
        // 点击修改密码
        if (view.getId() == XResourceUtil.getId(getContext(), "btn_modifypwd_modify")) {
            modifyPassword();
            // 点击返回按钮
        } else if (view.getId() == XResourceUtil.getId(getContext(), "img_modifypwd_back")) {
            dismiss();
        }

    }


    /**
     * 修改密码接口
     */
    private void modifyPassword() {
        String new_password = mEtNewPassword.getText()
                .toString()
                .trim();

        String repeat_password = mEtRepeatPassword.getText()
                .toString()
                .trim();
        // With no saved account the old password sent is the empty string.
        String password = mLastLoginAccount == null ? "" : mLastLoginAccount.getPassword();
        String session_id = SPGameSDK.defaultSDK()
                .getSessionId();
        String imei = XDevicesUtil.getIMEI(getContext());
        if ("*******".equals(password)) {
            // substring starts at half the length, rounded down. A 15-character IMEI gives
            // substring(7), which keeps the last 8 characters.
            oldPassword = imei.substring(imei.length() / 2);
        } else {
            oldPassword = password;
        }
        // 校验数据
        boolean isFormatsame = CommonUtil.checkPasswordSameFormat(getContext(), new_password, repeat_password);
        // If the check fails, the method returns without sending any request.
        if (!isFormatsame) {
            return;
        }
        // 是qq登陆用户
        if (mLastLoginAccount != null && mLastLoginAccount.getType()
                .equals("qq_login")) {
            String cookie = (String) XPreferenceUtil.getPreference(getContext(), "qqCookie", "");
        }
        // 请求修改密码
        final OkHttpParams params = new OkHttpParams();
        params.put("do", "pwd_up");
        params.put("device_imei", imei);
        params.put("password", new_password);
        params.put("password1", repeat_password);
        params.put("password_old", oldPassword);
        params.put("session_id", session_id);

        OkHttp.getInstance(getContext())
                .post(Constant.USER_SECURITY, params, new OKHttpCallback<Response>() {

                    @Override
                    public void onSuccess(String key, Response data) {
                        // Only status "0" counts as success. Any other status keeps the dialog
                        // open but still shows the server's message below.
                        if (data.getStatus()
                                .equals("0")) {

                            // Saves the new password for the SDK's current username, so later
                            // reads of the saved account return the changed password.
                            CommonUtil.saveLoginAccount(getContext(), SPGameSDK.defaultSDK().getUsername(), new_password);
                            // 修改保存的密码, 关闭窗口
                            dismiss();
                        }
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = data.getMsg();
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A network failure shows a fixed retry message and leaves the dialog
                        // open.
                        mHandler.obtainMessage(1, "网络错误, 请重试").sendToTarget();
                    }
                });

    }

    @Override
    protected void findViewById() {
        mTxtUserName = (TextView) findViewById(XResourceUtil.getId(getContext(), "txt_modifypwd_username"));
        mEtNewPassword = (EditText) findViewById(XResourceUtil.getId(getContext(), "et_modifypwd_newpassword"));
        mEtRepeatPassword = (EditText) findViewById(XResourceUtil.getId(getContext(), "et_modifypwd_repeatpassword"));
        mBtnModify = (Button) findViewById(XResourceUtil.getId(getContext(), "btn_modifypwd_modify"));
        mImgBack = (ImageView) findViewById(XResourceUtil.getId(getContext(), "img_modifypwd_back"));
    }

    @Override
    protected void processLogic() {
        // The saved account is found by the SDK's current username. Without one, the username
        // label keeps its layout text and modifyPassword sends an empty old password.
        mLastLoginAccount = CommonUtil.getLoginAccount(SPGameSDK.defaultSDK()
                .getUsername());
        if (mLastLoginAccount != null) {
            mTxtUserName.setText(mLastLoginAccount.getUserName());
        }
    }

    @Override
    protected void setListener() {
        mBtnModify.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
    }

    @Override
    protected void loadLayout() {
        setContentView(XResourceUtil.getLayoutId(getContext(), "sp_dialog_modifypwd"));
    }

}
