/*
 * Covers both login routes and what they leave behind. The channel route logs in with the channel
 * player and loads the game page. The SDK route, chosen with SDK_CHANNEL 0, logs in through the
 * SDK dialog and adds a float view. Tests check the platform server's records, the bridge's
 * answers, the account CommonUtil stored and how the next login dialog is prefilled. A user the
 * platform lists in otherSystem makes a login switch to the other system, and default_password
 * fills the dialog for a moved channel account.
 */
package com.sp.h5_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.android.hms.agent.HMSAgent;
import com.sp.sdk.core.SPGameSDK;
import com.sp.sdk.entity.Account;
import com.sp.sdk.utils.CommonUtil;

import org.junit.Test;

public class LoginTest extends GameTestBase {

    private static String channelUser() {
        return "huawei_" + HMSAgent.Game.playerId;
    }

    /** The float view that the SDK login puts on the game's screen, or null. */
    static View floatView(MainActivity activity) {
        // Only direct children of the decor view are checked, so the float view is found only when
        // attached at that level.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            if (child instanceof TextView && "账号".contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void channelLoginLoadsTheGameAndTheBridgeAnswersFromIt() throws Exception {
        startGame();
        awaitGame();
        String user = channelUser();
        // The page URL ends with the logged-in user as its user parameter.
        assertTrue(loadedUrl().endsWith("?user=" + user));
        assertEquals(HMSAgent.Game.playerId, platform.channelLogins.get(0).get("playerId"));
        assertEquals("100000001", platform.channelLogins.get(0).get("appId"));

        // The session is the first key the platform holds; the bridge must return the same id.
        String session = platform.sessions.keySet().iterator().next();
        assertEquals("{\"data\":\"" + session + "\",\"code\":0}", callFromPage("getSessionID", "{}"));
        assertEquals("{\"data\":\"" + user + "\",\"code\":0}", callFromPage("getUserName", "{}"));
        assertEquals("{\"data\":\"1001\",\"code\":0}", callFromPage("getGameID", "{}"));
        assertEquals("{\"data\":\"com.srwshw.huawei\",\"code\":0}", callFromPage("getBundleID", "{}"));
        assertTrue(callFromPage("getLoginInfo", "{}").contains(session));
        // The token is 36 hex digits and dashes, the shape of a UUID string; the timestamp is ten
        // digits, so seconds, not milliseconds.
        assertTrue(callFromPage("getToken", "{}").matches(".*\"data\":\"[0-9a-f-]{36}\".*"));
        assertTrue(callFromPage("getTimestamp", "{}").matches(".*\"data\":\"[0-9]{10}\".*"));

        Account account = CommonUtil.getLoginAccount(user);
        assertEquals(1001, account.getGameId());
        // Channel accounts are stored with game id 1001 and an empty password.
        assertEquals("", account.getPassword());
    }

    @Test
    public void sdkDialogLogsInShowsFloatViewAndStoresTheAccount() throws Exception {
        config("SDK_CHANNEL", "0");
        startGame();
        sdkLogin("alice", "pw-alice");
        awaitGame();
        assertTrue(loadedUrl().endsWith("?user=alice"));
        assertNotNull(floatView(activity));
        // The SDK route stores the typed password locally and the platform keeps the same one.
        assertEquals("pw-alice", CommonUtil.getLoginAccount("alice").getPassword());
        assertEquals("pw-alice", platform.passwords.get("alice"));

        // the next login's dialog is filled with the last stored account of this game
        logoutAndStart();
        awaitLoginDialog();
        assertEquals("alice", ((EditText) view(dialog(), "et_login_account")).getText().toString());
        assertEquals("pw-alice", ((EditText) view(dialog(), "et_login_password")).getText().toString());
    }

    @Test
    public void closingTheSdkDialogShowsTheStartButton() throws Exception {
        config("SDK_CHANNEL", "0");
        startGame();
        awaitLoginDialog();
        view(dialog(), "btn_login_close").performClick();
        await(() -> visible(R.id.start_game));
        assertTrue(platform.sessions.isEmpty());
    }

    @Test
    public void wrongPasswordKeepsTheDialogWithThePlatformsMessage() throws Exception {
        config("SDK_CHANNEL", "0");
        // Seeding another password makes the platform refuse; its message shows as a toast while
        // the dialog stays open and no session starts.
        platform.passwords.put("bob", "right");
        startGame();
        sdkLogin("bob", "wrong");
        await(() -> "密码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog().isShowing());
        assertTrue(platform.sessions.isEmpty());
    }

    @Test
    public void status8SwitchesToTheOtherLoginSystemEachWay() throws Exception {
        // The channel user is listed in otherSystem, so its login switches to the SDK dialog, and
        // the carol login then gives login system 1.
        platform.otherSystem.add(channelUser());
        startGame();
        sdkLogin("carol", "pw-carol");
        awaitGame();
        assertTrue(loadedUrl().endsWith("?user=carol"));
        assertEquals(1, SPGameSDK.defaultSDK().getLoginSys());

        platform.otherSystem.clear();
        // Now the SDK user is listed, so carol's login switches back to the channel route and
        // login system 0.
        platform.otherSystem.add("carol");
        logoutAndStart();
        sdkLogin("carol", "pw-carol");
        await(() -> loadedUrl().endsWith("?user=" + channelUser()));
        assertEquals(0, SPGameSDK.defaultSDK().getLoginSys());
    }

    @Test
    public void channelAccountMovedToTheSdkLoginGetsTheConfiguredPassword() throws Exception {
        // default_password is what the SDK dialog is filled with for the channel account once the
        // platform lists it in otherSystem.
        config("default_password", "pw-moved");
        startGame();
        awaitGame();
        platform.otherSystem.add(channelUser());
        logoutAndStart();
        awaitLoginDialog();
        assertEquals(channelUser(), ((EditText) view(dialog(), "et_login_account")).getText().toString());
        assertEquals("pw-moved", ((EditText) view(dialog(), "et_login_password")).getText().toString());
    }
}
