// Stand-in for Huawei Mobile Services (not served): see HMSAgent.
package com.huawei.android.hms.agent.pay;

import com.huawei.hms.support.api.pay.PayResultInfo;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

public class PaySignUtil {

    /** True when the result's sign is the pay service's SHA256withRSA sign of it, checked with publicKey (Base64 X.509). */
    public static boolean checkSign(PayResultInfo info, String publicKey) {
        try {
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
            verifier.update(content(info));
            return verifier.verify(Base64.getDecoder().decode(info.getSign()));
        } catch (GeneralSecurityException | RuntimeException e) {
            return false;
        }
    }

    /** What the pay service signs: the result's fields in a fixed order. */
    public static byte[] content(PayResultInfo info) {
        return ("amount=" + info.getAmount() + "&requestId=" + info.getRequestId() + "&returnCode=" + info.getReturnCode())
                .getBytes(StandardCharsets.UTF_8);
    }
}
