/*
 * Covers test mode, pause and resume with the session log, logging, consent and plugin name
 * through the static WelviTo API. Each test resets the SDK and starts a fresh server; count
 * tallies recorded requests by path suffix. Two recursive walks read a shown dialog: texts
 * collects every TextView's text depth first, and closeButton returns the first Button found. One
 * test moves WelviToContext's private pauseTime back by reflection to make a pause look long
 * without waiting.
 */
package co.welvito.init;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;
import co.welvito.TestSupport;
import co.welvito.common.WelviToContext;
import co.welvito.common.WelviToPluginName;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Test ads, lifecycle and session log, settings. */
@RunWith(RobolectricTestRunner.class)
public class TestModeLifecycleSettingsTest {

    private AdServer server;
    private Activity activity;

    @Before
    public void setUp() {
        TestSupport.resetSdk();
        server = TestSupport.startServer();
        activity = TestSupport.newActivity();
    }

    /**
     * Matches by suffix, so count("/log") counts any path ending in /log.
     */
    private int count(String path) {
        int n = 0;
        for (AdServer.Req req : server.requests()) {
            if (req.path.endsWith(path)) n++;
        }
        return n;
    }

    private void initialize() {
        // Only a non-null result is required; whether initialization succeeded is not checked.
        assertNotNull(TestSupport.initialize(activity, WelviTo.MASK_IMAGE, false));
    }

    private static List<String> texts(View view, List<String> out) {
        // Buttons extend TextView, so their labels are collected too.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Returns whichever Button comes first in depth-first order.
     */
    private static Button closeButton(View view) {
        if (view instanceof Button) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button button = closeButton(((ViewGroup) view).getChildAt(i));
                if (button != null) return button;
            }
        }
        return null;
    }

    @Test
    public void testModeShowsTheTestImageAdAndItCloses() {
        initialize();
        // Test mode is switched on after initialization, and the next show uses the built-in test
        // ad.
        WelviTo.setTestMode(true);
        WelviTo.showInterstitialAd("image");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        View content = dialog.getWindow().getDecorView();
        List<String> texts = texts(content, new ArrayList<String>());
        assertTrue(texts.contains("Test image ad"));
        assertTrue(texts.contains("Mediation is configured"));
        assertTrue(texts.contains("The app is not moderated"));

        closeButton(content).performClick();
        // The click dismisses the dialog before the next line runs.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aLongPauseSendsTheSessionLogAndAShortOneDoesNot() throws Exception {
        initialize();
        WelviTo.onPause(activity);
        WelviTo.onResume(activity);
        // An immediate resume is a short pause, so no session log is sent.
        TestSupport.settle();
        assertEquals(0, count("/log"));

        WelviTo.onPause(activity);
        Field instance = WelviTo.class.getDeclaredField("welvitoInstance");
        instance.setAccessible(true);
        WelviToContext context = ((WelviTo) instance.get(null)).getWelviToContext();
        Field pauseTime = WelviToContext.class.getDeclaredField("pauseTime");
        pauseTime.setAccessible(true);
        // Moving the pause time back 31000 ms makes the pause look 31 seconds long, which the
        // resume treats as long enough to send the log.
        pauseTime.setLong(context, pauseTime.getLong(context) - 31000L);
        WelviTo.onResume(activity);
        assertTrue(TestSupport.waitFor(() -> count("/log") == 1));
    }

    @Test
    public void logListenerHearsTheSdkOnlyWhileLoggingIsOn() {
        final List<String> lines = new ArrayList<>();
        WelviTo.setLogEventListener(line -> lines.add(line));
        WelviTo.setLogging(true);
        WelviTo.onPause(activity);
        // With logging on, pause logs its provider-update line with the WelviToSDK prefix.
        assertTrue(lines.contains("WelviToSDK: Activity.updateProvidersSDK(PAUSE)"));

        WelviTo.setLogging(false);
        lines.clear();
        WelviTo.onResume(activity);
        // With logging off, resume produces no lines at all.
        assertTrue(lines.isEmpty());
        assertFalse(WelviTo.isLoggingEnabled());
    }

    @Test
    public void refusedConsentKeepsTheStatFromBeingSentAndTheRegisteredPluginIsSent() {
        // The reply marks GDPR as applicable, so consent decides whether stat is sent.
        server.reply("credentials", 200, "{\"status\":\"ok\",\"isGDPR_applicable\":true}");
        // Consent is refused before the first initialization, so that run sends no stat.
        WelviTo.setUserConsent(false);
        initialize();
        TestSupport.settle();
        assertEquals(0, count("/stat"));

        WelviTo.setUserConsent(true);
        // The plugin name registered before the second initialization is sent in the stat request
        // as unity.
        WelviTo.registerPluginName(WelviToPluginName.UNITY);
        initialize();
        // Only the consenting run's stat arrives.
        assertTrue(TestSupport.waitFor(() -> count("/stat") == 1));
        for (AdServer.Req req : server.requests()) {
            if (req.path.endsWith("/stat")) assertEquals("unity", req.param("plugin"));
        }
    }
}
