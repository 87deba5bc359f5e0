// Stand-in for Huawei Mobile Services' agent (sign-in, game and pay services), which can't be had here.
// It lets the channel code run: connect answers 0, Game.login signs in one player, Hwid.signOut answers 0,
// and Pay.pay answers unpaid unless a test sets Pay.resultCode to 0; a paid answer carries the pay service's RSA sign,
// whose public key is pay_pub_key in channel.properties. Answers arrive on the main thread.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.hwid.handler.SignOutHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.hwid.SignOutResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.UUID;

public final class HMSAgent {

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** The pay screen's answer comes once the user is done with it, a moment later. */
    private static final long PAY_SCREEN_MILLIS = 1000;

    public static void connect(Activity activity, ConnectHandler handler) {
        // This always answers 0, while the real agent connects to HMS first and can report a
        // failure code.
        post(() -> handler.onConnect(0));
    }

    public static void checkUpdate(Activity activity, CheckUpdateHandler handler) {
        post(() -> handler.onResult(0));
    }

    public static final class Game {
        /** The one player signed in on this device. */
        public static String playerId = UUID.randomUUID().toString();
        public static GamePlayerInfo savedPlayerInfo;
        public static boolean floatWindowShown;

        public static void login(LoginHandler handler, int forceLogin) {
            String ts = String.valueOf(System.currentTimeMillis());
            // Signs in with no sign-in screen and uses a hash of player id and time as the sign,
            // where the real service sends its own.
            post(() -> handler.onResult(0, new GameUserData(playerId, 1, ts,
                    Integer.toHexString((playerId + ts).hashCode()))));
        }

        public static void savePlayerInfo(GamePlayerInfo info, SaveInfoHandler handler) {
            savedPlayerInfo = info;
            post(() -> handler.onResult(0));
        }

        public static void showFloatWindow(Activity activity) {
            floatWindowShown = true;
        }

        public static void hideFloatWindow(Activity activity) {
            floatWindowShown = false;
        }
    }

    public static final class Hwid {
        public static void signOut(SignOutHandler handler) {
            post(() -> handler.onResult(0, new SignOutResult()));
        }
    }

    public static final class Pay {
        /** 0 pays the order; any other code (30000: cancelled by the user) leaves it unpaid. */
        public static int resultCode = 30000;

        /** The pay service's private key (Base64 PKCS#8), a key made for this stand-in. */
        private static final String PRIVATE_KEY = "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQDTYHJlstLgnlr/9J9QyVWtQMcqHQJA+3K8CIcy2m7hfonjwIk5ia9yJ2M6WV8EVpgfsjDBsa8H1PPX3QQlbn7osmC3MAbgCMU9MrI6QU/8wbWmnwFWS+KSRxuriUQryXJ31TlQD3k7ctZdT5dsIncm9/YCBGLQHokt94zIAMhohBa5AJO6SDFuoCRPLWvQjL1mL5OF1ZjKez+2tuDfHKYVCOiBQjxR7BE/pPw45f+Zj2HZ/USAVkrso7m8i2//9fMOQhVAfQaQ/0ZrWPEoEAttFiGE0JXoUrCvs4yld06FhUIEeaPYK6aiLh0Sgga3qYnp5JxKilLEAa2ffZp4MbSfGnRXZGDDnbJFHnZL0SsLmQ1BzDSGaySqKkF4mHdIyubOuKaGWzCBUgCdjas+pSCssNWpnoQjm7MdBISezbNBt3sfqh4H8kRo3YRnq7AGvB5GDl5XgK+FfrM2LgfVmI543W4CW91Z0Xto1cDgYMYR5tg4i6k29qrNPiMBgmXEXPOSG2awsusMe0vh4a7ybOpVefHcLLEdqeAjyX+EFQY//Gu8vZhNvWvJhhTwoxWNwu+pAQcXCa8m7UJz7ZFmaiBk3jQsdj65hsWADrRXzG6k2qK80ZnFuKnlCA0cr5Yaxh4uyhoIJlG+GM8GfDgiq0uzJs1ONNhLim8g8MQf+rtMPQeI9YvxTmHyXXMUbJQ6VRwyhPDpXqZjJulVEltzbQ6hdGHk0+BG3wufGT5Ub4ZG3QI8PO0Sc3uLIn+C3PSDy/yhnMUzOSvQVVjtKF6rYdsnEVlgBxvewCbBxtE/e/e/J2kbYp268FtAbZgA0rJt/l4FGVPua/BGPgQU8U2r3CgLQmeqx8v48zCvuUMAPoMJiURzvhjkgLTTR/eE6JSLCR2WCk9+/iH3rdaV9NRY5okw9Hd1y1zUOLcrNNJlflAhOupzIk1EsQPUtUCcXHtDSNJuzrria88NQ1/cBbX6JRXXYX0jhuSs7rpAkLlo9cwpS0QI1kQdj4pV18uix9Mj18meN08uRl7bIBjyuDSlQyiiPkHXjJSJYjSBXyJ9i3ae//K9bxVtND/GeA3bDQ7tqPfeoZHgNTJJAShVFsItK7UNDu+OU8Lc54ew8Oj90eyZfyS3BynHkQ3GGetigPgbGj8vYluqC7yclDreIAPZwLM8+BGEYFIQPW5RPOQWF4oLwhlRvar4gi7OPk/GYqwYETNHaDk0quSLxQTykBmO9Fpm+Ezo6pbr2ZcjL7iRrMm8qkt1UC7OPsqoiK6k6CW33MkaW+SUlWzbZvFGN+r5ZnZcqy6HtdhpZ01Nyjamr6CkdR+tIxRue6rYp1iDdZLCnQygjDqDzr3gv+L8IKaLQdiBIpfeHjdQntF29dbXz7yNE05TENiioiUuEqPBiVrqA70+GgHQL4+UmSj0EFfJqIF47I5gmK64qpls/6GGc9Se5U7rpPwicnN6RtVa2gM9jk/jqRygwwxAduiQW2H3MBIG2rxZ1AOctKrjw/PPTKCkin+xPYx7P0xnS/Yoxm4a4ZcEupokrbQTOC/8mGBxeKmwECu0h8lBw6jB95w=";

        public static void pay(PayReq req, PayHandler handler) {
            int code = resultCode;
            PayResultInfo info = code == 0 ? new PayResultInfo(0, req.requestId, req.amount,
                    sign(new PayResultInfo(0, req.requestId, req.amount, null))) : null;
            // No pay screen opens here, and the answer always comes after one second, while the
            // real agent waits on the user.
            new Handler(Looper.getMainLooper()).postDelayed(() -> handler.onResult(code, info), PAY_SCREEN_MILLIS);
        }

        private static String sign(PayResultInfo unsigned) {
            try {
                Signature signer = Signature.getInstance("SHA256withRSA");
                signer.initSign(KeyFactory.getInstance("RSA")
                        .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
                signer.update(PaySignUtil.content(unsigned));
                return Base64.getEncoder().encodeToString(signer.sign());
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
