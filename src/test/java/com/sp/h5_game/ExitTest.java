/*
 * Exercises the ways out of a running game: logout on the channel route and on the SDK route, the
 * back key's confirmation dialog on each route, and the channel float window following the
 * activity lifecycle. Each test starts the app through GameTestBase and waits for the game page.
 * It then checks the start screen, the SDK's session and user state and the sessions and logins
 * the platform server recorded. Confirming the back dialog ends in System.exit(0), which
 * assertExits intercepts.
 */
package com.sp.h5_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ImageView;

import com.huawei.android.hms.agent.HMSAgent;
import com.sp.sdk.core.SPGameController;
import com.sp.sdk.core.SPGameSDK;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

public class ExitTest extends GameTestBase {

    /**
     * True only when the start screen is back: start button and logo visible, and the logo drawn
     * from start_game_bg rather than another image.
     */
    private boolean startScreen() {
        return visible(R.id.start_game) && visible(R.id.img_logo) && shadowOf(((ImageView) activity
                .findViewById(R.id.img_logo)).getDrawable()).getCreatedFromResId() == R.mipmap.start_game_bg;
    }

    @Test
    public void channelLogoutEndsTheSessionAndStartLogsInAgainWithTheStoredAccount() throws Exception {
        startGame();
        awaitGame();
        // On the channel route the account name is the channel player id with the huawei_ prefix.
        String user = "huawei_" + HMSAgent.Game.playerId;
        SPGameController.getInstance().logout();
        await(this::startScreen);
        // Logout must also end the session on the platform, not only show the start screen.
        await(() -> platform.sessions.isEmpty());

        activity.findViewById(R.id.start_game).performClick();
        // A second channel login shows that start logs in again; its users field is a one-entry
        // JSON object holding the stored account with an empty password.
        await(() -> platform.channelLogins.size() == 2 && !visible(R.id.start_game));
        assertEquals("{\"" + user + "\":\"\"}", platform.channelLogins.get(1).get("users"));
    }

    @Test
    public void sdkLogoutTakesTheFloatViewOffAndStartOpensTheLoginAgain() throws Exception {
        // SDK_CHANNEL 0 makes the app log in through the SDK dialog instead of the channel.
        config("SDK_CHANNEL", "0");
        startGame();
        sdkLogin("gina", "pw-gina");
        awaitGame();
        SPGameController.getInstance().logout();
        await(this::startScreen);
        assertNull(LoginTest.floatView(activity));
        assertNull(SPGameSDK.defaultSDK().getSessionId());
        assertTrue(platform.sessions.isEmpty());

        activity.findViewById(R.id.start_game).performClick();
        sdkLogin("gina", "pw-gina");
        await(() -> platform.sessions.size() == 1);
    }

    @Test
    public void backKeyDialogKeepsTheGameOrClosesItOnTheChannelRoute() throws Exception {
        startGame();
        awaitGame();
        activity.onBackPressed();
        Dialog dialog = dialog();
        // The other button only dismisses the dialog; the activity keeps running.
        view(dialog, "btn_pay_error_other").performClick();
        assertFalse(dialog.isShowing() || activity.isFinishing());

        activity.onBackPressed();
        // Confirm calls System.exit(0); the activity is already finishing when the exit is
        // stopped.
        assertExits(() -> view(dialog(), "btn_pay_error_confirm").performClick());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyDialogOnTheSdkRouteClosesAndTheSdkIsReleased() throws Exception {
        config("SDK_CHANNEL", "0");
        startGame();
        sdkLogin("hana", "pw-hana");
        awaitGame();
        activity.onBackPressed();
        view(dialog(), "btn_pay_error_other").performClick();
        assertFalse(activity.isFinishing());
        assertEquals("hana", SPGameSDK.defaultSDK().getUsername());

        activity.onBackPressed();
        assertExits(() -> view(dialog(), "btn_pay_error_confirm").performClick());
        assertTrue(activity.isFinishing());
        // Driving the activity to destroy is what releases the SDK: the username is cleared, the
        // float view is gone and the platform session ends later.
        controller.pause().stop().destroy();
        assertNull(SPGameSDK.defaultSDK().getUsername());
        assertNull(LoginTest.floatView(activity));
        await(() -> platform.sessions.isEmpty());
    }

    @Test
    public void lifecycleReachesTheChannelsFloatWindow() {
        startGame();
        // Starting shows the channel float window and pausing the activity hides it again.
        assertTrue(HMSAgent.Game.floatWindowShown);
        controller.pause();
        assertFalse(HMSAgent.Game.floatWindowShown);
    }
}
