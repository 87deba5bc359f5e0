/*
 * Exercises InnerController under Robolectric: init, the login, pay and game-data calls that reach
 * the bound core, and destory, with a loopback HTTP server supplying core updates. Each test sets
 * the network type and update path, calls init, then waits through Host.runUntil for an init
 * callback entry or a dialog. Callback entries read code, space, message, e.g. "1 core 2". The
 * controller comes from getInstance, so setUp clears the update path and force flag and tearDown
 * calls destory and clears LApkManager, keeping one test's settings out of the next.
 */
package com.sp.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sp.sdk.plugin.manager.LApkManager;
import com.sp.sdk.service.GameData;
import com.sp.sdk.service.LoginResponse;
import com.sp.sdk.service.PayOrder;
import com.sp.sdk.service.SPService;
import com.sp.sdk.utils.IOUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class InnerControllerTest {
    private final InnerController controller = InnerController.getInstance();
    /**
     * Copy-on-write because the init callback may add entries while await polls the list from the
     * test thread.
     */
    private final List<String> inits = new CopyOnWriteArrayList<>();
    private Activity activity;
    private HttpServer updates;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Port 0 takes a free ephemeral port; update() reads the real one back from getAddress().
        updates = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Only /core has a handler, so a request for any other path, such as /missing, gets the
        // JDK server's 404.
        updates.createContext("/core", exchange -> {
            byte[] core = "version=2\n".getBytes();
            // The length passed is the exact byte count, so the client reads a fixed-length body
            // of "version=2\n".
            exchange.sendResponseHeaders(200, core.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(core);
            }
        });
        updates.start();
        controller.setUpdatePath(null);
        controller.setForce(0);
    }

    @After
    public void tearDown() {
        updates.stop(0);
        controller.destory();
        LApkManager.clearApk();
    }

    private String update(String path) {
        return "http://localhost:" + updates.getAddress().getPort() + path;
    }

    private void init() throws InterruptedException {
        controller.init(activity, InnerController.ORIENTATION_VERTICAL, (code, msg) -> inits.add(code + " " + msg));
    }

    private void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // runUntil idles the main looper 100 ms per pass until the condition holds, returning
        // false after 10 s, which fails the test with "timed out".
        assertTrue("timed out", Host.runUntil(condition, 10000));
    }

    private void network(int type) {
        // Makes the shadow ConnectivityManager report a connected network of the given type, which
        // decides whether init asks the user before updating.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private String installedCore() throws Exception {
        return new String(Files.readAllBytes(new File(IOUtils.getDestPath(activity)).toPath()));
    }

    @Test
    public void installsAndBindsTheCoreWhoseAnswersReachTheGame() throws Exception {
        // No update path is set here, so the test expects the bundled core, whose content ends in
        // "version=1\n", to be installed and bound.
        init();
        await(() -> inits.contains("1 core 1"));
        assertTrue(installedCore().endsWith("version=1\n"));

        List<Object> answers = new CopyOnWriteArrayList<>();
        // Answers are read by index right after the calls with no waiting, so the test requires
        // each callback to have run synchronously, login first, then pay.
        controller.doLogin(answers::add);
        controller.doPay("6", "role-1", answers::add);
        GameData data = new GameData();
        data.setRoleName("Li");
        controller.doGameData(data, 4);
        LoginResponse login = (LoginResponse) answers.get(0);
        assertEquals(1, login.getStatus());
        assertTrue(login.getUsername().startsWith("device_"));
        PayOrder order = (PayOrder) answers.get(1);
        assertEquals(7, order.getStatus());
        assertEquals("6", order.getMoney());
        assertEquals("role-1", order.getExtendInfo());
        // Expects the SPService loaded from the installed path to report data type 4, the value
        // passed to doGameData.
        SPService core = (SPService) LApkManager.load(IOUtils.getDestPath(activity), "com.sp.sdk.service.SPService");
        assertEquals(4, core.getGameData().getDataType());

        // After destory, doLogin must not answer: the list stays at two entries, login plus pay,
        // since doGameData takes no callback.
        controller.destory();
        controller.doLogin(answers::add);
        assertEquals(2, answers.size());
    }

    @Test
    public void updateOnWifiReplacesTheCoreAndBindsTheNewOne() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        controller.setUpdatePath(update("/core"));
        init();
        await(() -> inits.contains("1 core 2"));
        assertEquals("version=2\n", installedCore());
    }

    @Test
    public void failedDownloadKeepsTheInstalledCore() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        IOUtils.copyCore(activity);
        // copyCore installs the bundled core first; /missing answers 404, and the test expects
        // that copy to stay and still be bound.
        controller.setUpdatePath(update("/missing"));
        init();
        await(() -> inits.contains("1 core 1"));
        assertTrue(installedCore().endsWith("version=1\n"));
    }

    @Test
    public void offWifiTheUserIsAskedAndCancelStartsTheInstalledCoreOrEndsAForcedUpdate() throws Exception {
        // A mobile network with an update path makes init ask first; cancelling without force is
        // expected to bind the installed core.
        network(ConnectivityManager.TYPE_MOBILE);
        controller.setUpdatePath(update("/core"));
        init();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("热更提示", shadowOf(question).getTitle().toString());
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> inits.contains("1 core 1"));

        // With force set to 1, the test waits for a dialog other than the first and expects
        // cancelling it to finish the activity.
        controller.setForce(1);
        init();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != question);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(activity::isFinishing);
    }
}
