/*
 * Callback that receives the logout result as a code plus message.
 */
package com.sp.sdk.core.callback;

public interface SPLogoutCallback {
    void onResult(int code, String msg);
}
