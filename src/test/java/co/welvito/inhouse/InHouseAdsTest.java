/*
 * Exercises in-house ads across two initializations: the first fetches each type's in-house list
 * and stores it locally under a providerInHouseParams_ key, and the second finds that stored list
 * and puts InHouse at the front of the waterfall. Interstitial listener events land in a shared
 * list that each initialize call clears, so checks see only the latest run. Shown ads are searched
 * through the dialog's view tree by class and, for buttons, by label.
 */
package co.welvito.inhouse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;
import co.welvito.TestSupport;
import co.welvito.common.Utilities;
import co.welvito.init.WelviTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In-house ads fetched, stored, queued first and shown. */
@RunWith(RobolectricTestRunner.class)
public class InHouseAdsTest {

    private AdServer server;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.resetSdk();
        server = TestSupport.startServer();
        activity = TestSupport.newActivity();
        // Recording starts before any initialization so the first run's callbacks are captured
        // too.
        TestSupport.recordInterstitialEvents(events);
    }

    /** Initializes twice: the first run stores the in-house ads, the second queues them. */
    private void initializeTwice(int mask, String type) {
        initialize(mask);
        // The second run must wait until the first has written the stored list, or there would be
        // nothing to queue.
        assertTrue(TestSupport.waitFor(() -> stored(type) != null));
        initialize(mask);
    }

    private void initialize(int mask) {
        // Clearing here drops the previous run's events, so later checks see only the run that
        // queues InHouse.
        events.clear();
        assertEquals("success " + mask, TestSupport.initialize(activity, mask, true));
    }

    private String stored(String type) {
        // Null until the first run has stored the list for this type.
        return Utilities.readStringLocalData(activity, "providerInHouseParams_" + type);
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        // With a non-null text the match must also be a Button with exactly that label; with null
        // text any instance of the type matches.
        if (type.isInstance(view) && (text == null || text.equals(((Button) view).getText().toString()))) {
            return type.cast(view);
        }
        // Children are searched depth first in order, and the first match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private View shownAd() {
        // The whole decor view is searched, since the ad's buttons sit somewhere under the dialog
        // window.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void storedImageAdIsQueuedFirstShownAndItsClickIdSent() {
        initializeTwice(WelviTo.MASK_IMAGE, "image");
        assertTrue(TestSupport.waitFor(() -> events.contains("first image InHouse")));

        WelviTo.showInterstitialAd("image");
        assertTrue(TestSupport.waitFor(() -> events.contains("started image InHouse")));
        // The install click reports the click and sends an impress request naming the ad's click
        // id.
        find(shownAd(), Button.class, "Install now").performClick();
        assertTrue(events.contains("clicked image InHouse"));
        assertTrue(TestSupport.waitFor(() -> server.requests().stream()
                .anyMatch(r -> r.path.equals("/files/impress") && "inhouse-image-1".equals(r.param("ad")))));
        find(shownAd(), Button.class, "Close").performClick();
        assertTrue(TestSupport.waitFor(() -> events.contains("closed image InHouse")));

        // Clearing the request log makes the next credentials request the first one recorded.
        server.clear();
        initialize(WelviTo.MASK_IMAGE);
        AdServer.Req credentials = server.requests().stream()
                .filter(r -> r.path.equals("/sdk/v4/credentials")).findFirst().get();
        // The stored click id rides along with the next credentials request, after which it is no
        // longer in local storage.
        assertEquals("inhouse-image-1", credentials.param("click_id"));
        assertNull(Utilities.getInHouseClickId(activity));
    }

    @Test
    public void emptyListQueuesNoInHouse() {
        // An empty image list is still stored, as [], but nothing is queued from it.
        server.reply("inhouse", 200, "{\"status\":\"ok\",\"ads\":{\"image\":[]}}");
        initializeTwice(WelviTo.MASK_IMAGE, "image");
        assertEquals("[]", stored("image"));
        // StartApp leads the waterfall instead of InHouse.
        assertTrue(TestSupport.waitFor(() -> events.contains("first image StartApp")));
        assertFalse(events.contains("first image InHouse"));
    }

    @Test
    public void rewardAdWithoutVideoSettingsIsQueued() {
        // This reward ad has only a static video and no video settings block, and it is still
        // queued.
        server.reply("inhouse", 200, "{\"status\":\"ok\",\"ads\":{\"reward\":[{\"click_id\":\"r\","
                + "\"static\":{\"video\":\"{base}/files/inhouse.mp4\"}}]}}");
        initializeTwice(WelviTo.MASK_REWARDED, "reward");
        assertTrue(TestSupport.waitFor(() -> events.contains("first reward InHouse")));
    }

    @Test
    public void rewardAdReportsRewardOnCompletion() {
        initializeTwice(WelviTo.MASK_REWARDED, "reward");
        assertTrue(TestSupport.waitFor(() -> events.contains("first reward InHouse")));

        WelviTo.showInterstitialAd("reward");
        assertTrue(TestSupport.waitFor(() -> events.contains("started reward InHouse")));
        // No reward is reported while the video is still playing.
        assertFalse(events.contains("reward InHouse 10 coins"));
        VideoView video = find(shownAd(), VideoView.class, null);
        // Completing the video grants the reward with the server's currency, 10 coins.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(events.contains("reward InHouse 10 coins"));
    }
}
