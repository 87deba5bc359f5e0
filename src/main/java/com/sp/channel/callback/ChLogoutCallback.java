/*
 * Callback reporting a logout as a status code and message.
 */
package com.sp.channel.callback;

public interface ChLogoutCallback {
    void onResult(int status, String msg);
}
