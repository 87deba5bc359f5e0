/*
 * Message dialog with a tip text and up to three buttons, all found by resource name when it is
 * built, so the layout sp_dialog_pay_error must define those four ids. Callers set the texts, the
 * visibility and the click listeners before showing it. No button dismisses the dialog by itself,
 * so each listener must call dismiss when the dialog should close.
 */
package com.sp.channel.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sp.channel.utils.XResourceUtil;

/**
 * 提示对话框: 提示文字, 确认, 取消和另一个按钮
 */
public class PayErrorDialog extends Dialog {
    private final TextView mTvTip;
    private final Button mBtnConfirm, mBtnCancel, mBtnOther;

    public PayErrorDialog(Context context) {
        super(context);
        setContentView(XResourceUtil.getLayoutId(context, "sp_dialog_pay_error"));
        mTvTip = (TextView) findViewById(XResourceUtil.getId(context, "tv_pay_error_tip"));
        mBtnConfirm = (Button) findViewById(XResourceUtil.getId(context, "btn_pay_error_confirm"));
        mBtnCancel = (Button) findViewById(XResourceUtil.getId(context, "btn_pay_error_cancel"));
        mBtnOther = (Button) findViewById(XResourceUtil.getId(context, "btn_pay_error_other"));
    }

    /**
     * true hides the cancel button without keeping its space (GONE); false makes it visible again.
     */
    public void setCancelIsGone(boolean isGone) {
        mBtnCancel.setVisibility(isGone ? View.GONE : View.VISIBLE);
    }

    public void setTipText(String text) {
        mTvTip.setText(text);
    }

    public void setConfimText(String text) {
        mBtnConfirm.setText(text);
    }

    public void setCancelText(String text) {
        mBtnCancel.setText(text);
    }

    /**
     * 另一个按钮在设置文字后显示
     */
    public void setOtherText(String text) {
        mBtnOther.setText(text);
        // Setting any text, even an empty one, makes the extra button visible, and nothing here
        // hides it again.
        mBtnOther.setVisibility(View.VISIBLE);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        mBtnConfirm.setOnClickListener(listener);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        mBtnCancel.setOnClickListener(listener);
    }

    public void setOnOhterListener(View.OnClickListener listener) {
        mBtnOther.setOnClickListener(listener);
    }
}
