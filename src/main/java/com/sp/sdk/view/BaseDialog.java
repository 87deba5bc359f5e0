/*
 * Base for SDK dialogs. onCreate removes the title bar and then calls the four subclass steps in a
 * fixed order, and subclasses handle clicks through onClick. The first step must set the content
 * view, because the later steps look up and use its views.
 */
package com.sp.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * SDK 对话框: 创建时依次调用 loadLayout, findViewById, setListener, processLogic; 点击由子类处理
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    public BaseDialog(Context context, boolean cancelable) {
        super(context);
        // Whether back or an outside touch may dismiss the dialog.
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before loadLayout, since a window feature cannot be requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadLayout();
        // This no-argument overload is for subclasses to bind their views once the layout is
        // loaded.
        findViewById();
        setListener();
        processLogic();
    }

    protected abstract void loadLayout();

    protected abstract void findViewById();

    protected abstract void setListener();

    protected abstract void processLogic();
}
