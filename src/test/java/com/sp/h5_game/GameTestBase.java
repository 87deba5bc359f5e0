/*
 * Shared harness for the app's end-to-end tests under Robolectric. Before each test Host.prepare
 * gives the platform server, and startGame launches MainActivity through Host.launch and answers
 * its permission requests. Tests then drive the UI and the page bridge, polling with await until
 * the asynchronous work shows. Dialog views are found by resource name through XResourceUtil. The
 * HMS pay result is a static that tests change, so it is reset after each test.
 */
package com.sp.h5_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.huawei.android.hms.agent.HMSAgent;
import com.sp.channel.utils.XResourceUtil;
import com.sp.sdk.core.GameInit;
import com.sp.sdk.core.SPGameController;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import host.Host;
import host.PlatformServer;
import wendu.dsbridge.DWebView;

/**
 * The app started as a user would, against the platform stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Set before each test by Host.prepare; tests seed it (passwords, otherSystem) and read what
     * it recorded (logins, sessions, orders, roles).
     */
    protected PlatformServer platform;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    /**
     * The count Host.answerPermissions returned for the last startGame; PermissionDeniedTest
     * expects 2 when only read storage is denied.
     */
    protected int permissionRequests;

    @Before
    public void prepareHost() throws Exception {
        platform = Host.prepare();
    }

    @After
    public void resetPay() {
        // PayTest sets 0 for a paid result; putting back 30000 keeps the next test on the unpaid
        // path, which answers 404.
        HMSAgent.Pay.resultCode = 30000;
    }

    /** Sets a plugin_config.properties value before the game starts. */
    protected void config(String key, String value) {
        GameInit.getInstance().getAssetPropConfig().put(key, value);
    }

    /**
     * Named permissions are denied; a test may call this twice, and each call replaces controller,
     * activity and permissionRequests.
     */
    protected MainActivity startGame(String... deniedPermissions) {
        controller = Host.launch();
        activity = controller.get();
        permissionRequests = Host.answerPermissions(activity, deniedPermissions);
        return activity;
    }

    protected void await(BooleanSupplier condition) throws InterruptedException {
        // Host.runUntil polls the condition for up to 15000 ms; a false result fails the test with
        // the message timed out.
        assertTrue("timed out", Host.runUntil(condition, 15000));
    }

    protected DWebView webView() {
        return activity.findViewById(R.id.wb_dream_web);
    }

    protected String loadedUrl() {
        // The last URL the WebView loaded, including javascript: callback calls, or null before
        // any load.
        return shadowOf((android.webkit.WebView) webView().getView()).getLastLoadedUrl();
    }

    protected void awaitGame() throws InterruptedException {
        // The game counts as loaded once an http address was loaded, not merely any URL such as a
        // javascript: call.
        await(() -> loadedUrl() != null && loadedUrl().startsWith("http"));
    }

    /** A call from the page's script through the JavaScript interface that DWebView registers. */
    protected String callFromPage(String method, String args) {
        // The bridge answers with a JSON string such as {"data":"...","code":0}, which tests
        // compare directly.
        DWebView.Bridge bridge = (DWebView.Bridge) shadowOf((android.webkit.WebView) webView().getView())
                .getJavascriptInterface("_dsbridge");
        return bridge.call(method, args);
    }

    /** The next activity that the app started and that matches, past the others (permission requests). */
    protected Intent startedActivity(Predicate<Intent> matches) {
        Intent intent;
        // Each intent read is consumed, so skipped ones are gone for later calls; gives null when
        // none is left.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null && !matches.test(intent)) {
        }
        return intent;
    }

    protected boolean visible(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected Dialog dialog() {
        // The latest dialog shown, which may already be dismissed, so callers check isShowing
        // where it matters.
        return ShadowDialog.getLatestDialog();
    }

    protected View view(Dialog dialog, String idName) {
        return dialog.findViewById(XResourceUtil.getId(activity, idName));
    }

    /** Logs out as the game would and presses the start button that the start screen shows. */
    protected void logoutAndStart() throws InterruptedException {
        SPGameController.getInstance().logout();
        await(() -> visible(R.id.start_game));
        activity.findViewById(R.id.start_game).performClick();
    }

    protected void awaitLoginDialog() throws InterruptedException {
        // The latest dialog counts as the login dialog only when it shows and has a
        // btn_login_login view.
        await(() -> dialog() != null && dialog().isShowing() && view(dialog(), "btn_login_login") != null);
    }

    /** Fills the SDK login dialog and presses its login button. */
    protected void sdkLogin(String username, String password) throws InterruptedException {
        awaitLoginDialog();
        ((EditText) view(dialog(), "et_login_account")).setText(username);
        ((EditText) view(dialog(), "et_login_password")).setText(password);
        view(dialog(), "btn_login_login").performClick();
    }

    /** Runs the action, which must end in System.exit, with the exit stopped. */
    protected static void assertExits(Runnable action) {
        // Every permission check passes, so only exits are blocked: checkExit turns System.exit
        // into a SecurityException that names the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            fail("no System.exit");
        } catch (SecurityException e) {
            // Only status 0 passes; any other status fails on the message.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removed in finally so the manager is gone for later tests even when the action or an
            // assertion fails.
            System.setSecurityManager(null);
        }
    }
}
