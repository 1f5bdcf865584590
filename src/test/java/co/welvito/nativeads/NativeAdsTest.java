/*
 * Checks native ad loading through WelviTo against the server that TestSupport starts. setUp runs
 * resetSdk, startServer and newActivity before each test. Both tests share one listener that
 * records every callback as a string in events, in call order. The first test loads two ads after
 * the SDK reports availability. The second test checks the load failures before init and with
 * provider-only ads, then a load of a single ad.
 */
package co.welvito.nativeads;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import co.welvito.TestSupport;
import co.welvito.common.Utilities;
import co.welvito.init.WelviTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Native ads loaded through WelviTo.loadNativeAd. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {

    private Activity activity;
    /**
     * Assertions read entries by index, so the order of callbacks matters here and not only
     * whether they happened.
     */
    private final List<String> events = new ArrayList<>();
    private final List<WelviToNative> ads = new ArrayList<>();
    private final WelviToNative.AdLoadListener listener = new WelviToNative.AdLoadListener() {
        public void onAdLoaded(List<WelviToNative> loaded) {
            // Ads are added before "loaded" is recorded, so once a wait sees "loaded", ads already
            // holds them.
            ads.addAll(loaded);
            events.add("loaded");
        }

        public void onAdLoadFailed(String reason) {
            events.add("failed " + reason);
        }
    };

    @Before
    public void setUp() {
        TestSupport.resetSdk();
        TestSupport.startServer();
        activity = TestSupport.newActivity();
    }

    private void initialize() {
        assertEquals("success " + WelviTo.MASK_NATIVE, TestSupport.initialize(activity, WelviTo.MASK_NATIVE, true));
        // Clearing the events after init makes the next callback index 0, which the second test
        // relies on.
        events.clear();
    }

    @Test
    public void nativeAdsArriveFromTheServer() {
        WelviTo.setNativeAdsAvailabilityListener(new OnNativeAdsAvailabilityListener() {
            public void onNativeAdsAvailable() {
                events.add("available");
            }

            public void onNativeAdsNotAvailable(String reason) {
                events.add("not available " + reason);
            }
        });
        WelviTo.initializeSDK(activity, "test-key", WelviTo.MASK_NATIVE);
        assertTrue(TestSupport.waitFor(() -> events.contains("available")));

        // Called only after "available" is recorded; the expected texts and image path come from
        // the server's files.
        WelviTo.loadNativeAd(activity, 2, false, true, listener);
        assertTrue(TestSupport.waitFor(() -> events.contains("loaded")));
        assertEquals(2, ads.size());
        assertEquals("Install now", ads.get(0).getCallToAction());
        assertEquals("Play free", ads.get(1).getCallToAction());
        assertTrue(ads.get(0).getImageUrl().endsWith("/files/inhouse_l.png"));
    }

    @Test
    public void loadFailsBeforeInitAndForOnlyProviderAdsAndCountBoundsTheAds() {
        WelviTo.loadNativeAd(activity, listener);
        // Read with no wait, so this failure must be recorded before loadNativeAd returns.
        assertEquals("failed native ads are not initialized", events.get(0));

        initialize();
        WelviTo.loadNativeAd(activity, 2, true, true, listener);
        assertEquals("failed no provider", events.get(0));

        // The next load must come after providerInHouseParams_image is stored locally.
        assertTrue(TestSupport.waitFor(() -> Utilities.readStringLocalData(activity, "providerInHouseParams_image") != null));
        WelviTo.loadNativeAd(activity, 1, false, false, listener);
        // Index 1, because "failed no provider" is still at 0; with a count of 1, exactly one ad
        // arrives even though the server has two.
        assertEquals("loaded", events.get(1));
        assertEquals(1, ads.size());
    }
}
