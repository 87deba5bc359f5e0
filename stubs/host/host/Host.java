// The host's part for the launcher and the tests, done as the device and the user would: the platform stand-in on
// loopback, the device's channel-info service, the answers to the app's permission requests, and time passing.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.android.hms.ppskit.IPPSChannelInfoService;
import com.sp.h5_game.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

public class Host {
    public static final String CHANNEL_INFO = "pps-channel-7";
    private static PlatformServer platform;

    /** The platform stand-in (one a process, emptied for each start) and the device's channel-info service. */
    public static PlatformServer prepare() throws IOException {
        if (platform == null) {
            platform = PlatformServer.startFromConfig();
        }
        platform.clear();
        Intent intent = new Intent("com.huawei.android.hms.CHANNEL_SERVICE").setPackage("com.huawei.hwid");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.huawei.hwid", "PPSChannelInfoService"), new IPPSChannelInfoService.Stub() {
                    @Override
                    public String getChannelInfo() {
                        return "{\"channelInfo\":\"" + CHANNEL_INFO + "\",\"installTimestamp\":1700000000}";
                    }
                });
        return platform;
    }

    public static ActivityController<MainActivity> launch() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Answers the permission requests of the activity (ten at most) as a user would: grants all but the denied ones.
     * Returns how many requests were answered.
     */
    public static int answerPermissions(Activity activity, String... denied) {
        ShadowActivity.PermissionsRequest answered = null;
        ShadowActivity.PermissionsRequest request;
        int asked = 0;
        for (; asked < 10 && (request = shadowOf(activity).getLastRequestedPermission()) != null
                && request != answered; asked++) {
            answered = request;
            int[] results = new int[request.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                if (Arrays.asList(denied).contains(request.requestedPermissions[i])) {
                    results[i] = PackageManager.PERMISSION_DENIED;
                } else {
                    shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions[i]);
                }
            }
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        return asked;
    }

    /** Lets the app's timers, callbacks and requests run until the condition holds; false when it never does. */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** What the screen shows: the visible views by id, and the address in the web view. */
    public static String screen(MainActivity activity) {
        StringBuilder out = new StringBuilder();
        describe(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                out.append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                out.append(view.getClass().getSimpleName());
            }
            if (view instanceof com.tencent.smtt.sdk.WebView) {
                out.append(" url=").append(((com.tencent.smtt.sdk.WebView) view).getUrl());
            }
            out.append('\n');
        }
        if (view instanceof ViewGroup && !(view instanceof com.tencent.smtt.sdk.WebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
