package co.welvito;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

import adserver.AdServer;
import co.welvito.init.WelviTo;
import co.welvito.init.WelviToInitializationListener;
import co.welvito.interstitialads.InterstitialListener;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the ad-server stand-in, an activity, and waiting for HTTP replies.
 */
public final class TestSupport {

    private static AdServer server;

    private TestSupport() {
    }

    /** Starts the stand-in once per JVM and points the SDK at it; clears what it recorded. */
    public static synchronized AdServer startServer() {
        if (server == null) {
            try {
                server = AdServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("welvito.scheme", "http");
        System.setProperty("welvito.host", server.base().substring("http://".length()));
        server.clear();
        return server;
    }

    public static Activity newActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper's tasks until the condition holds, for at most 10 seconds. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** Runs the main looper for half a second, for checks that nothing was sent. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** A fresh SDK: no instance, no stored data, test mode off. */
    public static void resetSdk() {
        WelviTo.destroy();
        WelviTo.setTestMode(false);
        shadowOf(Looper.getMainLooper()).idle();
        RuntimeEnvironment.getApplication().getSharedPreferences("welvito", Context.MODE_PRIVATE)
                .edit().clear().commit();
    }

    /**
     * Initializes the SDK with "test-key" and waits for the listener: "success <mask>" or "fail <mask>",
     * null if it never answers.
     */
    public static String initialize(Activity activity, int mask, boolean startCaching) {
        final String[] result = {null};
        WelviTo.initializeSDK(activity, "test-key", mask, startCaching, new WelviToInitializationListener() {
            @Override
            public void onInitializationSuccess(int mask) {
                result[0] = "success " + mask;
            }

            @Override
            public void onInitializationFail(int mask) {
                result[0] = "fail " + mask;
            }
        });
        waitFor(() -> result[0] != null);
        return result[0];
    }

    /** Sets an interstitial listener that adds each event to the list, e.g. "started image StartApp". */
    public static void recordInterstitialEvents(List<String> events) {
        WelviTo.setInterstitialListener(new InterstitialListener() {
            public void onFirstInterstitialLoad(String adType, String provider) {
                events.add("first " + adType + " " + provider);
            }

            public void onInterstitialStarted(String adType, String provider) {
                events.add("started " + adType + " " + provider);
            }

            public void onInterstitialClicked(String adType, String provider) {
                events.add("clicked " + adType + " " + provider);
            }

            public void onInterstitialClosed(String adType, String provider) {
                events.add("closed " + adType + " " + provider);
            }

            public void onInterstitialFailedToShow(String adType) {
                events.add("failed " + adType);
            }

            public void onRewardedCompleted(String provider, String currencyName, String currencyAmount) {
                events.add("reward " + provider + " " + currencyAmount + " " + currencyName);
            }
        });
    }
}
