/*
 * Callback that receives the SDK init result as a code plus message.
 */
package com.sp.sdk.core.callback;

public interface SPInitCallback {
    void onResult(int code, String msg);
}
