package com.sp.channel.http;

/**
 * 平台请求回调, 在 okhttp 的线程上调用; T 为平台 JSON 解析成的类型 (String 时为原文)
 */
public interface OKHttpCallback<T> {
    void onSuccess(String key, T data);

    /**
     * Also called for non-2xx responses and for bodies that fail to parse.
     */
    void onFailure(Exception e);
}
