// Stand-in for Huawei Mobile Services' agent (sign-in, game and pay services), which can't be had here.
// It lets the channel code run: connect answers 0, Game.login signs in one player, Hwid.signOut answers 0,
// and Pay.pay answers unpaid unless a test sets Pay.resultCode to 0. Answers arrive on the main thread.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.hwid.handler.SignOutHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.hwid.SignOutResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.util.UUID;

public final class HMSAgent {

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** The pay screen's answer comes once the user is done with it, a moment later. */
    private static final long PAY_SCREEN_MILLIS = 1000;

    public static void connect(Activity activity, ConnectHandler handler) {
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

        public static void pay(PayReq req, PayHandler handler) {
            int code = resultCode;
            PayResultInfo info = code == 0 ? new PayResultInfo(0, req.requestId, req.amount, req.sign) : null;
            new Handler(Looper.getMainLooper()).postDelayed(() -> handler.onResult(code, info), PAY_SCREEN_MILLIS);
        }
    }
}
