/*
 * Checks the game screen around the WebView: bridge calls from the page, remote debugging left
 * off, the two progress bars, the refresh button's network check and the debug row that loads a
 * typed address. A shadow subclass records the value passed to the static
 * setWebContentsDebuggingEnabled. Async bridge calls name a callback in _dscbstub and get their
 * answer as a loaded javascript: URL calling it.
 */
package com.sp.h5_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.sp.sdk.core.SPGameSDK;
import com.sp.sdk.view.CircleProgressBar;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class WebScreenTest extends GameTestBase {

    /** Keeps what the app asks of remote debugging of web contents. */
    @Implements(WebView.class)
    public static class ShadowDebuggedWebView extends ShadowWebView {
        /**
         * Null until the app calls setWebContentsDebuggingEnabled; a Boolean so that no call is
         * told apart from false.
         */
        static Boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    private WebView page() {
        return (WebView) webView().getView();
    }

    /**
     * The recording shadow is installed only for this test.
     */
    @Test
    @Config(shadows = ShadowDebuggedWebView.class)
    public void pageCallsReachTheBridgeAndAsyncOnesAnswerThroughTheirCallback() throws Exception {
        startGame();
        awaitGame();
        // a release build keeps its page and bridge closed to remote debugging
        assertEquals(Boolean.FALSE, ShadowDebuggedWebView.debugging);
        // The _dscbstub field makes the call async: the answer comes back as javascript:dscb1(...)
        // holding the username.
        callFromPage("login", "{\"data\":\"relogin\",\"_dscbstub\":\"dscb1\"}");
        await(() -> loadedUrl().startsWith("javascript:dscb1("));
        assertTrue(loadedUrl().contains(SPGameSDK.defaultSDK().getUsername()));
        // a public method that is not a @JavascriptInterface method can't be called
        assertTrue(callFromPage("setUsername", "{\"data\":\"x\"}").startsWith("{\"code\":-1"));
    }

    @Test
    public void progressBarsFollowThePageAndTheCircleDrawsItsShare() throws Exception {
        startGame();
        awaitGame();
        WebChromeClient client = shadowOf(page()).getWebChromeClient();
        // The chrome client is called directly: at 40 both bars show and the linear one holds 40;
        // at 100 both hide.
        client.onProgressChanged(page(), 40);
        assertTrue(visible(R.id.progress_bar) && visible(R.id.circleProgresBar));
        assertEquals(40, ((ProgressBar) activity.findViewById(R.id.progress_bar)).getProgress());
        client.onProgressChanged(page(), 100);
        assertFalse(visible(R.id.progress_bar) || visible(R.id.circleProgresBar));

        CircleProgressBar circle = activity.findViewById(R.id.circleProgresBar);
        // Against a maximum of 100, progress 25 sweeps 25/100 × 360 = 90 degrees.
        circle.setProgress(25);
        Canvas canvas = new Canvas();
        circle.draw(canvas);
        assertEquals(90f, shadowOf(canvas).getDrawnArc(0).sweepAngle, 0.01f);
    }

    @Test
    public void refreshWaitsForTheNetworkThenShowsTheStartScreen() throws Exception {
        startGame();
        awaitGame();
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo connected = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network, pressing refresh only toasts no_network and keeps the refresh
        // button.
        network.setActiveNetworkInfo(null);
        shadowOf(page()).getWebViewClient().onPageFinished(page(), loadedUrl());
        activity.findViewById(R.id.refresh_game).performClick();
        assertEquals(activity.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertTrue(visible(R.id.refresh_game));

        // With the saved network info back, refresh returns to the start screen and hides the
        // refresh button.
        network.setActiveNetworkInfo(connected);
        activity.findViewById(R.id.refresh_game).performClick();
        await(() -> visible(R.id.start_game));
        assertFalse(visible(R.id.refresh_game));
    }

    @Test
    public void debugRowLoadsTheTypedAddress() throws Exception {
        startGame();
        awaitGame();
        assertTrue(visible(R.id.ll_url_enter));
        ((EditText) activity.findViewById(R.id.et_url)).setText(" http://localhost:18089/debug.html ");
        activity.findViewById(R.id.tv_put_in).performClick();
        await(() -> "http://localhost:18089/debug.html".equals(loadedUrl()));
    }
}
