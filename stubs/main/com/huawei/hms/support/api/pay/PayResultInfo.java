// Stand-in for Huawei Mobile Services (not served): see HMSAgent.
package com.huawei.hms.support.api.pay;

/** The answer of a paid order: the request it pays and the pay service's sign of it. */
public class PayResultInfo {
    private final int returnCode;
    private final String requestId;
    private final String amount;
    private final String sign;

    public PayResultInfo(int returnCode, String requestId, String amount, String sign) {
        this.returnCode = returnCode;
        this.requestId = requestId;
        this.amount = amount;
        this.sign = sign;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getAmount() {
        return amount;
    }

    public String getSign() {
        return sign;
    }
}
