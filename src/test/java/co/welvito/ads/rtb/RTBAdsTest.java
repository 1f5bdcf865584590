/*
 * Drives the RTB interstitial and the audio ad end to end against the test AdServer, with RTB left
 * as the only interstitial network. Each test resets the SDK and starts a fresh server and
 * activity in setUp, then reads the server's recorded requests to count tracking hits on
 * /files/track by their e parameter. The show helper waits for the ad to load, runs the main
 * looper so the dialog appears, and returns its content root, whose first child is the VideoAdView
 * wrapping a VideoView and whose second is the close control. Playback is driven by calling the
 * shadow VideoView's prepared, error and completion listeners directly.
 */
package co.welvito.ads.rtb;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adserver.AdServer;
import co.welvito.TestSupport;
import co.welvito.init.WelviTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** RTB interstitial played in VideoAdView, the audio ad, and the VAST rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class RTBAdsTest {

    private AdServer server;
    private Activity activity;
    /**
     * Callback lines in arrival order; the interstitial tests fill it through
     * TestSupport.recordInterstitialEvents, the audio test through its own listener.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Reset comes first so SDK state from an earlier test cannot carry over to the new server and
     * activity.
     */
    @Before
    public void setUp() {
        TestSupport.resetSdk();
        server = TestSupport.startServer();
        activity = TestSupport.newActivity();
    }

    /**
     * Counts tracking beacons for one event name, e.g. two /files/track requests with e=start give
     * 2; other paths and other events are ignored.
     */
    private long tracked(String event) {
        return server.requests().stream()
                .filter(r -> r.path.equals("/files/track") && event.equals(r.param("e"))).count();
    }

    /** Initializes the interstitial waterfall with RTB as its only network. */
    private void initInterstitial() {
        // Disabling the other three networks leaves RTB as the interstitial waterfall's only
        // entry, so whatever loads is the RTB ad.
        WelviTo.disableAdNetwork(WelviTo.MASK_INTERSTITIAL, "StartApp", "Supersonic", "MoPub");
        TestSupport.recordInterstitialEvents(events);
        WelviTo.initializeSDK(activity, "test-key", WelviTo.MASK_INTERSTITIAL, true);
    }

    /** Shows the loaded RTB ad and returns the dialog's content: the VideoAdView and the close control. */
    private ViewGroup show() {
        // If the ad never loads the assertion fails here, before any show is attempted.
        assertTrue(TestSupport.waitFor(() -> WelviTo.isAvailableAd("interstitial")));
        WelviTo.showInterstitialAd("interstitial");
        // Idling the main looper runs the pending show work so the dialog exists before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The content frame's first child is the layout holding the ad view and the close control.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(root.getChildAt(0) instanceof VideoAdView);
        return root;
    }

    /**
     * The VideoView is the first child of the VideoAdView, which is itself the root's first child.
     */
    private static VideoView video(ViewGroup root) {
        return (VideoView) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void rtbInterstitialPlaysInVideoAdViewAndIsTracked() {
        initInterstitial();
        ViewGroup root = show();
        // The first RTB request must name the format and carry the rtb-options value in its
        // options parameter.
        AdServer.Req rtb = server.requests().stream().filter(r -> r.path.equals("/sdk/v4/rtb")).findFirst().get();
        assertEquals("interstitial", rtb.param("format"));
        assertEquals("rtb-options", rtb.param("options"));
        ShadowVideoView video = shadowOf(video(root));
        assertEquals(server.base() + "/files/rtb_video.mp4", video.getVideoURIString());
        View close = root.getChildAt(1);
        // The close control starts hidden while playback has not finished.
        assertEquals(View.GONE, close.getVisibility());

        // Prepared, click and completion are fired in viewing order, then the close control is
        // clicked.
        video.getOnPreparedListener().onPrepared(null);
        root.getChildAt(0).performClick();
        video.getOnCompletionListener().onCompletion(null);
        close.performClick();

        // Four callbacks are expected: load, start, click and close, and waitFor covers any that
        // arrive late.
        assertTrue(TestSupport.waitFor(() -> events.size() == 4));
        assertEquals(Arrays.asList("first interstitial RTB", "started interstitial RTB", "clicked interstitial RTB",
                "closed interstitial RTB"), events);
        // The click started an activity whose data is the landing URL on the same server.
        assertEquals(server.base() + "/files/landing", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        // One playback tracks each of impression, start and complete exactly once.
        assertTrue(TestSupport.waitFor(() -> tracked("impression") == 1 && tracked("start") == 1 && tracked("complete") == 1));
    }

    @Test
    public void mediaErrorMidPlayFailsTheShowAndStopsTracking() {
        initInterstitial();
        VideoView view = video(show());
        ShadowVideoView video = shadowOf(view);
        // A 4000 ms duration makes each 1000 ms of position one quartile.
        video.setDuration(4000);
        video.getOnPreparedListener().onPrepared(null);
        // true keeps VideoView's own error dialog, which ends in the completion listener, away
        assertTrue(video.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        // The error fails the show and dismisses the dialog.
        assertTrue(events.contains("failed interstitial"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // the timer stops with the view
        view.seekTo(3000);
        TestSupport.settle();
        // Position 3000 of 4000 is past the first quartile, so a progress timer still running
        // would have tracked it.
        assertEquals(0, tracked("firstQuartile") + tracked("complete"));
    }

    @Test
    public void vastRules() {
        // quartile events fire once each, however many timer ticks see the same position
        initInterstitial();
        VideoView view = video(show());
        ShadowVideoView video = shadowOf(view);
        video.setDuration(4000);
        video.getOnPreparedListener().onPrepared(null);
        // Each pass moves 1000 ms further: 1000, 2000 and 3000 of 4000, that is 25, 50 and 75
        // percent.
        int position = 0;
        for (String quartile : new String[]{"firstQuartile", "midpoint", "thirdQuartile"}) {
            view.seekTo(position += 1000);
            assertTrue(TestSupport.waitFor(() -> tracked(quartile) == 1));
            // Settling lets more timer ticks see the same position; the final counts show these
            // ticks add no second hit.
            TestSupport.settle();
        }
        video.getOnCompletionListener().onCompletion(null);
        TestSupport.settle();
        // After completion each quartile still counts exactly once.
        assertEquals(Arrays.asList(1L, 1L, 1L), Arrays.asList(tracked("firstQuartile"), tracked("midpoint"), tracked("thirdQuartile")));

        // a VAST without media files fails the load
        TestSupport.resetSdk();
        // The new server answers the RTB request with a VAST that has an impression but no media
        // file.
        TestSupport.startServer().reply("rtb", 200, "<VAST><Ad><InLine><Impression>x</Impression></InLine></Ad></VAST>");
        initInterstitial();
        assertTrue(TestSupport.waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("/sdk/v4/rtb"))));
        TestSupport.settle();
        // Without media the RTB load fails and the interstitial never becomes available.
        assertFalse(WelviTo.isAvailableAd("interstitial"));
    }

    @Test
    public void audioAdLoadsAndPlaysToCompletion() {
        // Initialization with only the audio mask must report success for that mask.
        assertEquals("success " + WelviTo.MASK_AUDIO, TestSupport.initialize(activity, WelviTo.MASK_AUDIO, true));
        // Gives the shadow MediaPlayer a 1000 ms track at the audio URL, so it can prepare and
        // play to the end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.base() + "/files/rtb_audio.mp3"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioAd audioAd = WelviTo.createAudioAd();
        audioAd.setListener(new AudioAd.AudioAdListener() {
            public void onAudioAdLoaded() {
                events.add("loaded");
            }

            public void onAudioAdFailed(String reason) {
                events.add("failed " + reason);
            }

            public void onAudioAdStarted() {
                events.add("started");
            }

            public void onAudioAdCompleted() {
                events.add("completed");
            }
        });
        audioAd.load();
        // Waiting for any event also catches a failed load, which the final list check would then
        // reject.
        assertTrue(TestSupport.waitFor(() -> events.size() > 0));
        audioAd.play();
        // Idling two seconds of main-looper time runs the 1000 ms track to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("loaded", "started", "completed"), events);
        // One play tracks impression and complete once each.
        assertTrue(TestSupport.waitFor(() -> tracked("impression") == 1 && tracked("complete") == 1));
    }
}
