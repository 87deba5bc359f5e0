/*
 * Tests the password change dialog that the SDK float view opens. Mismatch and empty input are
 * caught in the dialog before any request. A successful change updates both the platform and the
 * stored account, closes the dialog and fills the next login. A refusal from the platform leaves
 * the stored password and the dialog as they were, including when no stored account is left to
 * give an old password.
 */
package com.sp.h5_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.sp.sdk.utils.CommonUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ModifyPasswordTest extends GameTestBase {

    /** Logs in through the SDK dialog and opens the password dialog from the float view. */
    private Dialog openFromFloatView(String user, String password) throws Exception {
        config("SDK_CHANNEL", "0");
        startGame();
        sdkLogin(user, password);
        awaitGame();
        LoginTest.floatView(activity).performClick();
        Dialog dialog = dialog();
        // The dialog shows the logged-in user's name, which confirms the float view opened the
        // password dialog.
        assertEquals(user, ((TextView) view(dialog, "txt_modifypwd_username")).getText().toString());
        return dialog;
    }

    private void modify(Dialog dialog, String newPassword, String repeat) {
        ((EditText) view(dialog, "et_modifypwd_newpassword")).setText(newPassword);
        ((EditText) view(dialog, "et_modifypwd_repeatpassword")).setText(repeat);
        view(dialog, "btn_modifypwd_modify").performClick();
    }

    @Test
    public void changedPasswordIsStoredAndFillsTheNextLogin() throws Exception {
        Dialog dialog = openFromFloatView("ivy", "old-pw");
        modify(dialog, "new-pw", "other-pw");
        // Mismatch and empty input are rejected at once, with no await, and the platform keeps
        // old-pw.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        modify(dialog, "", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("old-pw", platform.passwords.get("ivy"));

        modify(dialog, "new-pw", "new-pw");
        // Only the accepted change is awaited, since it goes to the platform.
        await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("new-pw", platform.passwords.get("ivy"));
        assertEquals("new-pw", CommonUtil.getLoginAccount("ivy").getPassword());
        // A successful change closes the dialog.
        assertTrue(!dialog.isShowing());

        logoutAndStart();
        awaitLoginDialog();
        assertEquals("new-pw", ((EditText) view(dialog(), "et_login_password")).getText().toString());
    }

    @Test
    public void wrongOldPasswordGivesThePlatformsMessageAndChangesNothing() throws Exception {
        Dialog dialog = openFromFloatView("jack", "old-pw");
        // Changing the password on the platform makes the stored old-pw wrong, so the platform
        // answers 原密码错误 and nothing local changes.
        platform.passwords.put("jack", "changed-elsewhere");
        modify(dialog, "new-pw", "new-pw");
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("old-pw", CommonUtil.getLoginAccount("jack").getPassword());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void withNoStoredAccountTheChangeGoesToThePlatformWithNoOldPassword() throws Exception {
        config("SDK_CHANNEL", "0");
        startGame();
        sdkLogin("kim", "old-pw");
        awaitGame();
        // Deleting every stored account leaves the dialog no old password to send, so the platform
        // refuses and keeps old-pw.
        CommonUtil.getDaoSession().getAccountDao().deleteAll();
        LoginTest.floatView(activity).performClick();
        modify(dialog(), "new-pw", "new-pw");
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("old-pw", platform.passwords.get("kim"));
    }
}
