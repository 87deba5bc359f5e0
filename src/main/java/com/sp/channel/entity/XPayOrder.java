/*
 * Platform order reply that Gson fills from the response JSON under the same field names, or that
 * SPMasterAPI.spPay builds empty when the request fails.
 */
package com.sp.channel.entity;

/**
 * 平台订单: status 7 下单成功, 1 支付成功
 */
public class XPayOrder {
    /**
     * Amount held as text; Gson also accepts a JSON number here and stores its literal text.
     */
    protected String money;
    protected String extendInfo;
    protected String account;
    protected String accountname;
    protected String orderid;
    protected boolean processing;
    protected String productid;
    protected String productname;
    protected String productdesc;
    protected String result;
    private String msg;
    /**
     * spPay rewrites platform status 0 to 7 and keeps other values unchanged; a failed request
     * gets 404 with a message naming the error.
     */
    private int status;

    public String getMoney() {
        return money;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public String getAccount() {
        return account;
    }

    public String getAccountname() {
        return accountname;
    }

    public String getOrderid() {
        return orderid;
    }

    public boolean isProcessing() {
        return processing;
    }

    public String getProductid() {
        return productid;
    }

    public String getProductname() {
        return productname;
    }

    public String getProductdesc() {
        return productdesc;
    }

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
