/*
 * Follows a cold start through the splash activity, activation on the platform, the saved channel
 * info, the start screen background and the game page loaded for the channel user. A second start
 * in the same test skips the splash and keeps the saved channel info. Other tests run
 * SplashActivity alone to check its orientation, its image and that it finishes after two seconds.
 * The last one calls GameInit with a context whose assets lack plugin_config.properties and
 * expects its message.
 */
package com.sp.h5_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sp.channel.SPChannelAPI;
import com.sp.channel.activity.SplashActivity;
import com.sp.channel.utils.XPreferenceUtil;
import com.sp.sdk.core.GameInit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import host.Host;

public class StartupTest extends GameTestBase {

    @Test
    public void startReachesStartScreenTakesPlatformAddressAndLogsIn() throws Exception {
        startGame();
        // The first started intent with a component is the splash; permission requests and other
        // intents are skipped.
        Intent splash = startedActivity(intent -> intent.getComponent() != null);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("sp_splash_img", splash.getStringExtra("splashImgName"));
        await(() -> !platform.activations.isEmpty());
        // Host.CHANNEL_INFO is what the app saved under huawei_channelInfo on this first start.
        assertEquals(Host.CHANNEL_INFO, XPreferenceUtil.getPreference(activity, "huawei_channelInfo", ""));
        assertEquals("1001", platform.activations.get(0).get("gameId"));

        ImageView background = activity.findViewById(R.id.img_logo);
        await(() -> shadowOf(background.getDrawable()).getCreatedFromResId() == R.mipmap.start_game_bg);
        awaitGame();
        // the H5 answer's game name became the alias that the login sends
        assertEquals("xianxia", platform.channelLogins.get(0).get("game_alias"));
        // The URL is the failure message so a mismatch shows the address actually loaded.
        assertTrue(loadedUrl(), loadedUrl().startsWith("http://localhost:18089/h5/1001/index.html?user=huawei_"));
        assertTrue(!visible(R.id.img_logo) && !visible(R.id.start_game));

        // a second start: no splash, and the saved channel id keeps the channel service from being asked
        XPreferenceUtil.savePreference(activity, "huawei_channelInfo", "saved-before");
        // startGame launches a new activity, so startedActivity below reads that activity's
        // intents.
        startGame();
        awaitGame();
        assertNull(startedActivity(intent -> intent.getComponent() != null));
        assertEquals("saved-before", XPreferenceUtil.getPreference(activity, "huawei_channelInfo", ""));
    }

    @Test
    public void splashShowsItsImageInTheGivenOrientationThenClosesByItself() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("splashImgName", "sp_splash_img").putExtra("orientation", 2);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, splash.getRequestedOrientation());
        // The splash image is the first child of the content frame.
        ImageView image = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.sp_splash_img, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertFalse(splash.isFinishing());
        // Advancing the main looper two seconds runs the delayed finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void missingPluginConfigFailsWithItsOwnMessage() {
        // System resources' assets lack plugin_config.properties, so GameInit can't find it.
        Context noConfig = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        try {
            GameInit.getInstance().onCreate(noConfig, SPChannelAPI.getInstance(), false);
            // Reaching here means onCreate returned without throwing.
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("'plugin_config.properties'未找到"));
        }
    }
}
