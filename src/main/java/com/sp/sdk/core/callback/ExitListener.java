/*
 * Callback that receives the SDK exit result as a code plus message.
 */
package com.sp.sdk.core.callback;

public interface ExitListener {
    void onExit(int resultCode, String resultMsg);
}
