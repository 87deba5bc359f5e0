/*
 * Callback that receives the outcome of a payment as the PayOrder itself.
 */
package com.sp.sdk.core.callback;

import com.sp.sdk.service.PayOrder;

public interface SPPayCallback {
    void onResult(PayOrder payOrder);
}
