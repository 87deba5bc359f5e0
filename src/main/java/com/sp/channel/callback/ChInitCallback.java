/*
 * Callback reporting the channel's initialization outcome as status and message.
 */
package com.sp.channel.callback;

public interface ChInitCallback {
    void onResult(int status, String msg);
}
