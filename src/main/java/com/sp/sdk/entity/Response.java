package com.sp.sdk.entity;

/**
 * 平台的回答: status "0" 为成功, msg 为平台的提示
 */
public class Response {
    /**
     * Kept as a String, so compare it with "0", not with the number 0.
     */
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
