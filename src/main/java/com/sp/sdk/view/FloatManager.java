/*
 * Shows the floating account button over the current activity. getInstance keeps one instance for
 * one activity. createView adds a TextView to the window's decor view at most once. removeView
 * takes it away again so a later createView can add it anew. Each click opens a new password
 * dialog on that activity.
 */
package com.sp.sdk.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sp.sdk.activity.ModifyPasswordDialog;

/**
 * SDK 登录后显示在游戏画面上的悬浮按钮, 点击打开修改密码窗口
 */
public class FloatManager {
    /**
     * Shared across calls, but tied to the activity it was created for.
     */
    private static FloatManager sInstance;
    private final Activity mActivity;
    private View mFloatView;

    private FloatManager(Activity activity) {
        mActivity = activity;
    }

    public static synchronized FloatManager getInstance(Activity activity) {
        // Asking with a different activity creates a new instance for it, and the previous
        // instance is no longer held here.
        if (sInstance == null || sInstance.mActivity != activity) {
            sInstance = new FloatManager(activity);
        }
        return sInstance;
    }

    public void createView() {
        // Guards against adding a second button while one is shown.
        if (mFloatView != null) {
            return;
        }
        TextView view = new TextView(mActivity);
        view.setText("账号");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xCC1E88E5);
        view.setPadding(24, 24, 24, 24);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each click.
                new ModifyPasswordDialog(mActivity).show();
            }
        });
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
        mFloatView = view;
    }

    public void removeView() {
        if (mFloatView != null) {
            ((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
            // Clearing the reference lets createView add the button again.
            mFloatView = null;
        }
    }
}
