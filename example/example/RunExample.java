/*
 * Runs ExampleActivity under Robolectric against a local AdServer. System properties point the SDK
 * at the server, then the test shows and hides an interstitial between looper pumps and prints the
 * banner state and each request path the server received.
 */
package example;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adserver.AdServer;
import co.welvito.adbanner.WelviToBanner;
import co.welvito.init.WelviTo;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the example: starts the ad-server stand-in, points the SDK at it, builds the activity,
 * pumps the main looper and prints what happened. Run with: mvn -B test -Dtest=RunExample
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {

    @Test
    public void run() throws Exception {
        AdServer server = AdServer.start(0);
        System.setProperty("welvito.scheme", "http");
        System.setProperty("welvito.host", server.base().substring("http://".length()));
        try {
            ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
            pump(3000);
            activity.showInterstitial();
            pump(1000);
            WelviTo.hideInterstitial();
            pump(500);
            ExampleActivity.print("banner has an ad: " + WelviToBanner.isBannerAvailable());
            for (AdServer.Req req : server.requests()) {
                ExampleActivity.print("server got " + req.path);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Idles the main looper every 20 ms until the wall-clock deadline passes, so 3000 ms gives
     * roughly 150 rounds of queued main-thread work.
     */
    private static void pump(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
