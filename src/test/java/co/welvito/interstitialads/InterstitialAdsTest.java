/*
 * Shows interstitial, image, video and rewarded ads through the static WelviTo API against the
 * test AdServer and checks waterfall rules from the listener events recorded in events. serve and
 * waterfall build a credentials reply from per-format provider arrays and must be called before
 * initialization so the reply is in place. Each show waits for its closed event, so shows run one
 * after another. One test installs a Robolectric shadow of IronSource that keeps the placement
 * name passed to showInterstitial instead of showing anything.
 */
package co.welvito.interstitialads;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adserver.AdServer;
import co.welvito.TestSupport;
import co.welvito.init.WelviTo;
import com.ironsource.mediationsdk.IronSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Caching, showing and rewarded ads through WelviTo against the ad-server stand-in, and the waterfall rules. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsTest {

    /**
     * Open JSON prefixes for one provider entry; each use appends opts, weight or zones and the
     * closing brace.
     */
    private static final String STARTAPP = "{\"id\":5,\"name\":\"StartApp\",\"credentials\":{\"appId\":\"a\",\"developerId\":\"d\"},";
    private static final String SUPERSONIC = "{\"id\":27,\"name\":\"Supersonic\",\"credentials\":{\"appKey\":\"k\"},";

    private AdServer server;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.resetSdk();
        server = TestSupport.startServer();
        activity = TestSupport.newActivity();
        TestSupport.recordInterstitialEvents(events);
    }

    /** Replies to the credentials request with the given format waterfalls. */
    private void serve(String... waterfalls) {
        // E.g. serve(waterfall("image", p)) replies {"status":"ok","image":{"providers":[p]}}.
        server.reply("credentials", 200, "{\"status\":\"ok\"," + String.join(",", waterfalls) + "}");
    }

    private static String waterfall(String format, String... providers) {
        return "\"" + format + "\":{\"providers\":[" + String.join(",", providers) + "]}";
    }

    /**
     * Uses the three-argument initializeSDK and waits until an ad of the given type is ready.
     */
    private void initializeAndCache(int mask, String type) {
        WelviTo.initializeSDK(activity, "test-key", mask);
        assertTrue(TestSupport.waitFor(() -> WelviTo.isAvailableAd(type)));
    }

    /**
     * A null zone shows without a zone; nothing here clicks close, so the closed event must come
     * from the network itself.
     */
    private void showAndClose(String type, String zone, String closed) {
        WelviTo.showInterstitialAd(type, zone);
        assertTrue(TestSupport.waitFor(() -> events.contains(closed)));
    }

    @Test
    public void cachingMakesAnInterstitialAvailableAndShowReportsStartedAndClosed() {
        // With false as the last argument nothing is cached until startCaching is called.
        WelviTo.initializeSDK(activity, "test-key", WelviTo.MASK_INTERSTITIAL, false);
        TestSupport.settle();
        assertFalse(WelviTo.isCachingStarted());
        assertFalse(WelviTo.isAvailableAd("interstitial"));

        WelviTo.startCaching();
        assertTrue(TestSupport.waitFor(() -> WelviTo.isAvailableAd("interstitial")));
        assertTrue(WelviTo.isCachingStarted());
        showAndClose("interstitial", null, "closed interstitial StartApp");
        assertEquals(Arrays.asList("first interstitial StartApp", "started interstitial StartApp",
                "closed interstitial StartApp"), events);

        // As after a rotation: caching goes on with the providers of the second initialization.
        WelviTo.onPause(activity);
        // Pause and destroy end the old activity, and caching must resume on the new one.
        WelviTo.onDestroy(activity);
        activity = TestSupport.newActivity();
        TestSupport.initialize(activity, WelviTo.MASK_INTERSTITIAL, false);
        WelviTo.startCaching();
        events.clear();
        assertTrue(TestSupport.waitFor(() -> WelviTo.isAvailableAd("interstitial")));
        showAndClose("interstitial", null, "closed interstitial StartApp");
    }

    @Test
    public void rewardIsReportedWithTheServersCurrency() {
        initializeAndCache(WelviTo.MASK_REWARDED, "reward");
        WelviTo.showInterstitialAd("reward");
        assertTrue(TestSupport.waitFor(() -> events.contains("closed reward Smaato")));
        // events.toString() is the failure message, so a missing reward line shows what arrived
        // instead.
        assertTrue(events.toString(), events.contains("reward Smaato 10 coins"));
    }

    @Test
    public void disabledNetworkIsSkippedAndShowsAreCappedAfterMaxShows() {
        // Supersonic is disabled only for images, so it can still serve interstitials.
        WelviTo.disableAdNetwork(WelviTo.MASK_IMAGE, "Supersonic");
        // StartApp may show one interstitial, so the second interstitial goes to Supersonic.
        serve(waterfall("interstitial", STARTAPP + "\"opts\":{\"max_shows\":1,\"inactive_timeout\":60}}",
                SUPERSONIC + "\"opts\":{}}"),
                waterfall("image", SUPERSONIC + "\"opts\":{}}", STARTAPP + "\"opts\":{}}"));
        initializeAndCache(WelviTo.MASK_INTERSTITIAL | WelviTo.MASK_IMAGE, "interstitial");

        // The image show skips the disabled Supersonic and falls through to StartApp.
        showAndClose("image", null, "closed image StartApp");
        showAndClose("interstitial", null, "closed interstitial StartApp");
        showAndClose("interstitial", null, "closed interstitial Supersonic");
        assertFalse(events.contains("started image Supersonic"));
    }

    /** Records the placement that the ironSource adapter shows. */
    @Implements(IronSource.class)
    public static class ShadowIronSource {
        /**
         * Static so the test can read it after the adapter's call; it keeps the last value until
         * overwritten.
         */
        static String placement;

        @Implementation
        protected static void showInterstitial(String placementName) {
            placement = placementName;
        }
    }

    @Test
    @Config(shadows = ShadowIronSource.class, instrumentedPackages = "com.ironsource.mediationsdk")
    public void weightDecidesBetweenImageAndVideoAndZoneMapsToTheNetworksZoneId() {
        // Video weighs 20 against image's 5, and the menu zone maps to the ironSource placement
        // ironsource-menu.
        serve(waterfall("image", STARTAPP + "\"weight\":5}"),
                waterfall("video", SUPERSONIC + "\"weight\":20,\"zones\":{\"menu\":\"ironsource-menu\"}}"));
        initializeAndCache(WelviTo.MASK_IMAGE | WelviTo.MASK_VIDEO, "video");
        // Both formats are ready before the zone show, so availability cannot decide between them.
        assertTrue(TestSupport.waitFor(() -> WelviTo.isAvailableAd("image")));

        WelviTo.showInterstitialAdForZone("menu");
        TestSupport.settle();
        // The zone show went to the video network with the zone's mapped placement, and no image
        // was started.
        assertEquals("ironsource-menu", ShadowIronSource.placement);
        assertFalse(events.contains("started image StartApp"));
    }
}
