/*
 * Callback for requests whose reply is only logged: the request path with the raw body on success,
 * and the exception on failure.
 */
package com.sp.channel.http;

import android.util.Log;

/**
 * 只记录结果的平台请求回调
 */
public class LogCallback implements OKHttpCallback<String> {
    private static final String TAG = "SPHttp";

    @Override
    public void onSuccess(String key, String data) {
        Log.i(TAG, key + " -> " + data);
    }

    @Override
    public void onFailure(Exception e) {
        Log.w(TAG, "request failed", e);
    }
}
