/*
 * Rewarded-video variant of the IronSource provider: it registers a listener that turns the SDK's
 * rewarded-video callbacks into the base class's load, start, reward, close and failure events. It
 * then initializes the SDK for the rewarded-video ad unit only. Showing uses the placement mapped
 * for the zone, or the no-placement call when there is none.
 */
package co.welvito.interstitialads.rewarded;

import android.app.Activity;

import co.welvito.common.AdProviderDTO;
import co.welvito.interstitialads.InterstitialAdsManager;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Map;

public class ProviderSupersonic extends co.welvito.interstitialads.ProviderSupersonic {

    /**
     * Opened, ended and clicked events are ignored; the reward comes only from
     * onRewardedVideoAdRewarded, not from the video ending.
     */
    private RewardedVideoListener rewardedVideoListener = new RewardedVideoListener() {
        @Override
        public void onRewardedVideoAdOpened() {

        }

        @Override
        public void onRewardedVideoAdClosed() {
            close();
        }

        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
            // Availability changes are the only load signals here: true reports success and false
            // reports a failure with an empty message.
            if (available) loadSuccess();
            else loadFail("");
        }

        @Override
        public void onRewardedVideoAdStarted() {
            start();
        }

        @Override
        public void onRewardedVideoAdEnded() {

        }

        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            rewardComplete();
        }

        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
            showFailed();
        }

        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
        }
    };

    protected static boolean isProviderInstalled() {
        return co.welvito.interstitialads.ProviderSupersonic.isProviderInstalled();
    }

    public ProviderSupersonic(String name, Map<String, AdProviderDTO> adProviders, InterstitialAdsManager interstitialAdsManager) {
        super(name, adProviders, interstitialAdsManager);
    }

    @Override
    public void showAd(String zoneId) {
        // A zone with no mapping falls back to the no-argument call, which takes no placement
        // name.
        zoneId = getProvider().getZone(zoneId);
        if (zoneId == null) {
            IronSource.showRewardedVideo();
        } else {
            IronSource.showRewardedVideo(zoneId);
        }
    }

    @Override
    public boolean isAvailable(String zoneId) {
        // Needs both SDK availability and initializationState equal to STATE_LOADED. Either alone is not
        // enough.
        return IronSource.isRewardedVideoAvailable() && initializationState == STATE_LOADED;
    }

    @Override
    protected void onAfterInit(Activity activity) {
        // The listener is registered before init so availability callbacks raised during
        // initialization are not missed.
        IronSource.setRewardedVideoListener(rewardedVideoListener);
        IronSource.init(activity, getProvider().getAppId(), IronSource.AD_UNIT.REWARDED_VIDEO);
    }
}
