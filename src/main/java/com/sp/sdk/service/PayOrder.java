/*
 * Order handed to the game, built through these setters over fields inherited from XPayOrder.
 * Amounts are strings. The order has product id, name and description, an extend info string and a
 * processing flag.
 */
package com.sp.sdk.service;

import com.sp.channel.entity.XPayOrder;

/**
 * 交给游戏的订单: status 7 下单成功, 1 支付成功, 404 失败
 */
public class PayOrder extends XPayOrder {

    /**
     * The amount is kept as text, so no number format is checked here.
     */
    public void setMoney(String money) {
        this.money = money;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    /**
     * A flag on the order; this class does not set it itself.
     */
    public void setProcessing(boolean processing) {
        this.processing = processing;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public void setProductdesc(String productdesc) {
        this.productdesc = productdesc;
    }
}
