/*
 * Runs SDK initialization for the image and banner formats against the test AdServer and inspects
 * the outcome through the WelviToContext of the private static welvitoInstance, read by
 * reflection. The tests check the per-format provider queues, the credentials request's parameters
 * and authorization, the single stat request that follows a success, the fallback to a stored
 * reply when the server fails, and how the converter treats unknown networks and per-size banner
 * credentials. Every test starts from a reset SDK and a new server and activity.
 */
package co.welvito.init;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adserver.AdServer;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import co.welvito.TestSupport;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.Utilities;
import co.welvito.common.WelviToContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Initialization against the ad-server stand-in, and the converter rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class InitializationTest {

    /**
     * Image and banner only, so the credentials request names those two formats and no video queue
     * is built.
     */
    private static final int MASK = WelviTo.MASK_IMAGE | WelviTo.MASK_BANNER;

    private AdServer server;
    private Activity activity;

    @Before
    public void setUp() {
        TestSupport.resetSdk();
        server = TestSupport.startServer();
        activity = TestSupport.newActivity();
    }

    private String initialize() {
        return TestSupport.initialize(activity, MASK, false);
    }

    /**
     * Must run after initialization, since it dereferences the static instance.
     */
    private static WelviToContext context() throws Exception {
        Field instance = WelviTo.class.getDeclaredField("welvitoInstance");
        instance.setAccessible(true);
        return ((WelviTo) instance.get(null)).getWelviToContext();
    }

    /**
     * Matches the full path /sdk/v4/<name>; e.g. requests("stat") keeps only /sdk/v4/stat hits, in
     * the order they arrived.
     */
    private List<AdServer.Req> requests(String name) {
        List<AdServer.Req> found = new ArrayList<>();
        for (AdServer.Req req : server.requests()) {
            if (req.path.equals("/sdk/v4/" + name)) found.add(req);
        }
        return found;
    }

    @Test
    public void initializeLoadsQueuesInServerOrderAndSendsStatOnce() throws Exception {
        assertEquals("success " + MASK, initialize());
        // The image queue keeps the server's provider order, and a format outside MASK gets no
        // queue at all.
        assertEquals(Arrays.asList("StartApp", "Supersonic", "MoPub", "RTB"), context().getProvidersQueues().get("image"));
        assertEquals(10, context().getProvidersQueues().get("banner").size());
        assertNull(context().getProvidersQueues().get("video"));

        AdServer.Req credentials = requests("credentials").get(0);
        // The app key is sent as a Basic authorization header.
        assertEquals("Basic dGVzdC1rZXk=", credentials.authorization);
        // format repeats once per type in the mask, image before banner.
        assertEquals(Arrays.asList("image", "banner"), credentials.query.get("format"));
        assertEquals("android", credentials.param("platform"));
        assertEquals("android", credentials.param("plugin"));
        assertEquals(WelviTo.VERSION, credentials.param("version"));
        assertEquals(activity.getPackageName(), credentials.param("bundle"));
        // open_date is the stored first-open time in whole seconds.
        assertEquals(String.valueOf(Utilities.getOpenDate(activity).getTime() / 1000), credentials.param("open_date"));
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(activity).getId(), credentials.param("adid"));

        // Waiting and then settling shows the stat is sent once and not repeated by later work.
        assertTrue(TestSupport.waitFor(() -> requests("stat").size() == 1));
        TestSupport.settle();
        assertEquals(1, requests("stat").size());
        assertEquals("Basic dGVzdC1rZXk=", requests("stat").get(0).authorization);
    }

    @Test
    public void nonOkReplyFails() {
        // A reply whose status is not ok fails initialization and no stat follows.
        server.reply("credentials", 200, "{\"status\":\"error\"}");
        assertEquals("fail " + MASK, initialize());
        TestSupport.settle();
        assertEquals(0, requests("stat").size());
    }

    @Test
    public void serverErrorFallsBackToStoredReply() throws Exception {
        assertEquals("success " + MASK, initialize());
        WelviTo.destroy();
        // The second run gets a 500 and still succeeds with the reply saved by the first run.
        server.reply("credentials", 500, "server error");
        assertEquals("success " + MASK, initialize());
        List<String> queue = context().getProvidersQueues().get("image");
        // Only the last four entries are compared, so the queue may hold more in front of them.
        assertEquals(Arrays.asList("StartApp", "Supersonic", "MoPub", "RTB"), queue.subList(queue.size() - 4, queue.size()));
    }

    @Test
    public void converterLeavesUnconfiguredNetworksOutAndReadsSizes() throws Exception {
        // The banner waterfall lists an unknown id and two known networks.
        server.reply("credentials", 200, "{\"status\":\"ok\",\"banner\":{\"providers\":["
                + "{\"id\":5,\"name\":\"StartApp\",\"credentials\":{\"appId\":\"a\"}},"
                + "{\"id\":99,\"name\":\"Unknown\",\"credentials\":{\"key\":\"k\"}},"
                + "{\"id\":18,\"name\":\"MoPub\",\"credentials\":{\"ADUNIT_ID\":\"u\","
                + "\"credentials_by_sizes\":{\"300x250\":{\"ADUNIT_ID\":\"mrec\"}}}}]}}");
        assertEquals("success " + MASK, initialize());
        List<String> queue = context().getProvidersQueues().get("banner");
        // StartApp and the unknown network are both absent from the banner queue.
        assertEquals(Arrays.asList("MoPub"), queue);
        AdProviderDTO mopub = context().getProvider(queue.get(0), "banner");
        // A size listed in credentials_by_sizes uses its own ad unit; any other size, e.g. 320x50,
        // falls back to the top-level ADUNIT_ID.
        assertEquals("mrec", mopub.getBannerForSize(300, 250).getAppKey());
        assertEquals("u", mopub.getBannerForSize(320, 50).getAppKey());
    }
}
