/*
 * Exposes the channel's PayErrorDialog under the SDK's view package, passing only the context
 * through.
 */
package com.sp.sdk.view;

import android.content.Context;

/**
 * SDK 一侧的提示对话框, 即渠道的 PayErrorDialog
 */
public class PayErrorDialog extends com.sp.channel.activity.PayErrorDialog {

    public PayErrorDialog(Context context) {
        super(context);
    }
}
