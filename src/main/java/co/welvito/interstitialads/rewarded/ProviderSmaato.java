/*
 * Serves Smaato rewarded videos through one RewardedVideo object tied to a weakly held activity.
 * init builds and configures that object when needed, setting publisher and ad space ids and
 * optional targeting from the shared context, then requests a load unless an ad is already
 * available. The SDK callbacks here report readiness, start, reward, click, close and load failure
 * to the base class. Click, close and failure also drop the object, so the next init builds a
 * fresh one.
 */
package co.welvito.interstitialads.rewarded;

import android.app.Activity;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.interstitialads.InterstitialAdsManager;
import co.welvito.interstitialads.InterstitialProviderBase;

import com.smaato.soma.internal.requests.settings.UserSettings;
import com.smaato.soma.video.RewardedVideo;
import com.smaato.soma.video.RewardedVideoListener;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ProviderSmaato extends InterstitialProviderBase implements RewardedVideoListener {

    private RewardedVideo rewardedVideo;
    /**
     * Held weakly so this provider does not keep a finished activity alive; it starts empty, so
     * get() returns null before the first init.
     */
    private WeakReference<Activity> mActivity = new WeakReference<Activity>(null);

    static boolean isProviderInstalled() {
        try {
            Class.forName("com.smaato.soma.video.RewardedVideo");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public ProviderSmaato(String name, Map<String, AdProviderDTO> adProviders, InterstitialAdsManager interstitialAdsManager) {
        super(name, adProviders, interstitialAdsManager);
    }

    @Override
    public void showAd(String zoneId) {
        // Before init or after destroy there is no video object, so the show is reported as
        // failed.
        if (rewardedVideo == null) {
            showFailed();
            return;
        }
        rewardedVideo.show();
        // Init runs again with the remembered activity to request the next ad; if that activity
        // has been collected, nothing is requested.
        Activity activity = mActivity.get();
        if (activity != null) {
            initializeProviderSDK(activity, zoneId);
        }
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction providerUpdateAction, Activity activity) {
        if (rewardedVideo == null) return;
        switch (providerUpdateAction) {
            case DESTROY:
                destroy();
                break;
            default:
                break;
        }
    }

    @Override
    public void stop() {
        destroy();
    }

    /**
     * Only clears the reference, so the next init sees null and builds a new RewardedVideo.
     */
    private void destroy() {
        if (rewardedVideo != null) {
            rewardedVideo = null;
        }
    }

    /**
     * The zone mapping for zoneId wins; when getZone returns null, the app key is used as the
     * space id.
     */
    private String getSpaceId(String zoneId) {
        String spaceId = getProvider().getZone(zoneId);
        if (spaceId == null) {
            spaceId = getProvider().getAppKey();
        }
        return spaceId;
    }

    public void onWillShow() {
    }

    public void onRewardedVideoStarted() {
        start();
    }

    public void onRewardedVideoCompleted() {
        rewardComplete();
    }

    public void onFirstQuartileCompleted() {
    }

    public void onSecondQuartileCompleted() {
    }

    public void onThirdQuartileCompleted() {
    }

    @Override
    protected void init(Activity currentActivity, String zoneId) {
        Activity previousActivity = mActivity.get();
        // Rebuilds when there is no previous activity, the activity differs, or the object was
        // destroyed; otherwise the existing object and its settings are kept.
        if (previousActivity == null || !previousActivity.equals(currentActivity) || rewardedVideo == null) {
            mActivity = new WeakReference<Activity>(currentActivity);
            destroy();
            rewardedVideo = new RewardedVideo(currentActivity);

            rewardedVideo.setRewardedVideoListener(this);

            // Both ids go through Integer.parseInt, so they must be decimal integer strings or a
            // NumberFormatException is thrown.
            rewardedVideo.getAdSettings().setPublisherId(Integer.parseInt(getProvider().getAppId()));
            rewardedVideo.getAdSettings().setAdspaceId(Integer.parseInt(getSpaceId(zoneId)));

            WelviToContext context = interstitialAdsManager.getWelviToContext();
            String age = context.getTargetingParam("age");
            String interests = context.getTargetingParam("interests");
            String keywords = context.getTargetingParam("keywords");
            String gender = context.getTargetingParam("gender");
            String latitude = context.getTargetingParam("latitude");
            String longitude = context.getTargetingParam("longitude");
            if (age != null) {
                rewardedVideo.getUserSettings().setAge(Integer.parseInt(age));
            }
            if (latitude != null) {
                rewardedVideo.getUserSettings().setLatitude(Double.parseDouble(latitude));
            }
            if (longitude != null) {
                rewardedVideo.getUserSettings().setLongitude(Double.parseDouble(longitude));
            }

            // Only the exact lowercase strings "male" and "female" set a gender; any other value
            // leaves it unset.
            if (gender != null && gender.equals("male")) {
                rewardedVideo.getUserSettings().setUserGender(UserSettings.Gender.MALE);
            } else if (gender != null && gender.equals("female")) {
                rewardedVideo.getUserSettings().setUserGender(UserSettings.Gender.FEMALE);
            }
            if (interests != null) {
                rewardedVideo.getUserSettings().setSearchQuery(interests);
            }
            if (keywords != null) {
                rewardedVideo.getUserSettings().setKeywordList(keywords);
            }
        }
        // Passing a null zone means availability depends on the base check and the video object; a
        // load is skipped when an ad is already available.
        if (!isAvailable(null)) {
            rewardedVideo.asyncLoadNewBanner();
        }
    }

    public boolean isAvailable(String zoneId) {
        return super.isAvailable(zoneId) && rewardedVideo != null;
    }

    @Override
    public boolean isRTB() {
        return true;
    }

    public void onWillOpenLandingPage() {
        destroy();
        click();
    }

    public void onWillClose() {
        destroy();
        close();
    }

    public void onFailedToLoadAd() {
        destroy();
        failureInitRTBProvider("");
    }

    public void onReadyToShow() {
        this.successInitRTBProvider();
    }
}
