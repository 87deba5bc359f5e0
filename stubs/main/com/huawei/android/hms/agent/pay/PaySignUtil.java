// Stand-in for Huawei Mobile Services (not served): see HMSAgent.
package com.huawei.android.hms.agent.pay;

import android.text.TextUtils;

import com.huawei.hms.support.api.pay.PayResultInfo;

public class PaySignUtil {

    /** Plain check: a paid answer that carries its order's sign. No key is verified here. */
    public static boolean checkSign(PayResultInfo info, String publicKey) {
        return info.getReturnCode() == 0 && !TextUtils.isEmpty(info.getSign());
    }
}
