/*
 * Generic result callback with a start signal, success data and failure codes.
 */
package com.sp.sdk.core;

public interface SPCallback<T> {
    void onStartLogin(int resultCode, String resultMsg);

    void onSuccess(int resultCode, T data);

    void onFailure(int resultCode);
}
