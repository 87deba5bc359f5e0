/*
 * Callback for the channel's exit result, as a status code and message.
 */
package com.sp.channel.callback;

public interface ChExitListener {
    void onExit(int status, String msg);
}
