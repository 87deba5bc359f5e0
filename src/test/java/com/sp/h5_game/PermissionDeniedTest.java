/*
 * Starts the app with one permission denied and checks the message the dialog shows for it. With
 * phone state denied, login and pay each answer 404 at once and no order reaches the platform;
 * confirm then exits the app. With only read storage denied, the storage message shows though
 * write was granted.
 */
package com.sp.h5_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;

import com.sp.sdk.core.SPGameController;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * In this process init never completes, so login and pay meet an SDK that is not initialised.
 */
public class PermissionDeniedTest extends GameTestBase {

    @Test
    public void deniedPhoneStateIsReportedAndConfirmClosesTheApp() {
        startGame(Manifest.permission.READ_PHONE_STATE);
        Dialog dialog = dialog();
        assertEquals("无法初始化SDK,请在设置里启用读取手机权限",
                ((TextView) view(dialog, "tv_pay_error_tip")).getText().toString());

        List<Integer> answers = new ArrayList<>();
        SPGameController.getInstance().login(response -> answers.add(response.getStatus()));
        SPGameController.getInstance().pay("6", "p1", "gem", "x", order -> answers.add(order.getStatus()));
        // Both callbacks ran before this line, so the two 404 answers came synchronously.
        assertEquals(List.of(404, 404), answers);
        assertTrue(platform.orders.isEmpty());

        assertExits(() -> view(dialog, "btn_pay_error_confirm").performClick());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedStorageReadIsReportedThoughWriteIsGranted() {
        startGame(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Two permission requests were answered; denying read alone is enough for the storage
        // message.
        assertEquals(2, permissionRequests);
        assertEquals("无法自动登陆,若要自动登陆请在设置中开启读写权限",
                ((TextView) view(dialog(), "tv_pay_error_tip")).getText().toString());
    }
}
