/*
 * Robolectric tests that run a WelviToBanner against a local ad server and check which network's
 * view ends up in the banner. setUp resets the SDK, starts the server and creates an activity. A
 * test can replace the server's credentials reply with an edited copy of the stored banner
 * waterfall before showBanner initializes the SDK for banners. waitForAd then runs the main looper
 * until the container holds a view and the banner reports availability. The test checks the view's
 * type or, for Criteo, the ad units the network registered.
 */
package co.welvito.adbanner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.criteo.publisher.Criteo;
import com.criteo.publisher.model.AdUnit;
import com.criteo.publisher.model.InterstitialAdUnit;

import adserver.AdServer;
import co.welvito.TestSupport;
import co.welvito.init.WelviTo;

import static org.junit.Assert.assertTrue;

/** A WelviToBanner runs the banner waterfall of the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WelviToBannerTest {

    private AdServer server;
    private Activity activity;

    @Before
    public void setUp() {
        // The SDK is reset before the server starts, so no instance or stored data from an earlier
        // test carries over.
        TestSupport.resetSdk();
        server = TestSupport.startServer();
        activity = TestSupport.newActivity();
    }

    private static JSONObject data(String file) throws Exception {
        // The path is relative to the directory the tests run in.
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/adserver/data", file)), StandardCharsets.UTF_8));
    }

    /** The server's banner waterfall; the test edits it before replyBanner. */
    private static JSONArray bannerNetworks() throws Exception {
        return data("credentials/banner.json").getJSONArray("providers");
    }

    private static JSONObject network(JSONArray networks, String name) throws Exception {
        for (int i = 0; i < networks.length(); i++) {
            if (networks.getJSONObject(i).getString("name").equals(name)) return networks.getJSONObject(i);
        }
        // A network that is not in the list fails the test with the network's name.
        throw new AssertionError(name);
    }

    private void replyBanner(JSONArray networks) throws Exception {
        replyBanner(networks, data("credentials.json"));
    }

    private void replyBanner(JSONArray networks, JSONObject reply) throws Exception {
        // Overrides the "credentials" reply with status 200 and the edited waterfall under
        // banner.providers. put changes the reply object in place.
        server.reply("credentials", 200, reply.put("banner", new JSONObject().put("providers", networks)).toString());
    }

    /** The view shown in the banner's container, once one is. */
    private static View waitForAd(WelviToBanner banner) {
        // The banner's first child is the container that network views are added to.
        final ViewGroup container = (ViewGroup) banner.getChildAt(0);
        // waitFor gives up after 10 seconds. If it does, getChildAt returns null and the caller's
        // instanceof check fails.
        TestSupport.waitFor(() -> container.getChildCount() > 0 && WelviToBanner.isBannerAvailable());
        return container.getChildAt(0);
    }

    private WelviToBanner showBanner(AdSize size) {
        WelviToBanner banner = new WelviToBanner(activity, size);
        activity.setContentView(banner);
        WelviTo.initializeSDK(activity, "test-key", WelviTo.MASK_BANNER);
        return banner;
    }

    @Test
    public void showsTheFirstNetworksAd() {
        View ad = waitForAd(showBanner(AdSize.BANNER_320x50));
        // With the stored data unchanged, StartApp's Banner is the view expected first.
        assertTrue(ad instanceof com.startapp.sdk.ads.banner.Banner);
        assertTrue(WelviTo.isAvailableAd("banner"));
    }

    @Test
    public void aFailedLoadMovesToTheNextNetwork() throws Exception {
        JSONArray networks = bannerNetworks();
        // An empty appId for the 320x50 size is expected to make StartApp's load fail, so the
        // waterfall moves on to Criteo.
        network(networks, "StartApp").getJSONObject("credentials").getJSONObject("credentials_by_sizes")
                .getJSONObject("320x50").put("appId", "");
        replyBanner(networks);
        assertTrue(waitForAd(showBanner(AdSize.BANNER_320x50)) instanceof com.criteo.publisher.CriteoBannerView);
    }

    @Test
    public void skipsDisabledNetworksAndThoseWithoutTheBannersSize() {
        // StartApp is disabled, Criteo has no 300x50: Facebook is next.
        WelviTo.disableAdNetwork(WelviTo.MASK_BANNER, "StartApp");
        // disableAdNetwork runs before showBanner initializes the SDK, so StartApp is already
        // excluded when the waterfall starts.
        assertTrue(waitForAd(showBanner(AdSize.BANNER_300x50)) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void criteoRegistersItsInterstitialUnit() throws Exception {
        JSONObject criteo = network(bannerNetworks(), "Criteo");
        // A copy of the banner's Criteo entry, with its credentials replaced by an interstitial
        // publisher id and ad unit.
        JSONObject interstitial = new JSONObject(criteo.toString()).put("credentials",
                new JSONObject().put("publisherId", "criteo-pub").put("adUnit", "criteo-interstitial"));
        // Criteo is the only banner network, and the same reply carries an interstitial waterfall
        // holding the copied entry.
        replyBanner(new JSONArray().put(criteo), data("credentials.json")
                .put("interstitial", new JSONObject().put("providers", new JSONArray().put(interstitial))));
        // Waiting for the banner ad means Criteo has been set up before its ad units are read.
        waitForAd(showBanner(AdSize.BANNER_320x50));
        boolean registered = false;
        for (AdUnit unit : Criteo.getInstance().getAdUnits()) {
            // The |= keeps the flag set once any unit matches, whatever order the units come in.
            registered |= unit instanceof InterstitialAdUnit && unit.getAdUnitId().equals("criteo-interstitial");
        }
        assertTrue(registered);
    }
}
