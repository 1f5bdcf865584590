/*
 * Rewarded-video variant of the StartApp interstitial provider: it reuses the parent's setup,
 * loads ads in REWARDED_VIDEO mode, and listens for video completion to grant the reward.
 */
package co.welvito.interstitialads.rewarded;

import co.welvito.common.AdProviderDTO;
import co.welvito.interstitialads.InterstitialAdsManager;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.VideoListener;
import com.startapp.sdk.adsbase.model.AdPreferences;

import java.util.Map;

public final class ProviderStartApp extends co.welvito.interstitialads.ProviderStartApp implements VideoListener {

    protected static boolean isProviderInstalled() {
        return co.welvito.interstitialads.ProviderStartApp.isProviderInstalled();
    }

    public ProviderStartApp(String name, Map<String, AdProviderDTO> providers, InterstitialAdsManager interstitialAdsManager) {
        super(name, providers, interstitialAdsManager);
    }

    @Override
    protected void onAfterInit(AdPreferences preferences) {
        mInterstitialAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, preferences, this);
        mInterstitialAd.setVideoListener(this);
    }

    @Override
    public void showAd(String zoneId) {
        if (mInterstitialAd == null) {
            showFailed();
            return;
        }
        // The ad is shown under the zone mapped for zoneId, and the next rewarded video is
        // requested at once, this time without the preferences passed at init.
        mInterstitialAd.showAd(getProvider().getZone(zoneId), this);
        mInterstitialAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, this);
    }

    @Override
    public void onReceiveAd(Ad ad) {
        loadSuccess();
    }

    /**
     * Called by the SDK when the video finishes; within this class it is the only path to
     * rewardComplete.
     */
    public void onVideoCompleted() {
        rewardComplete();
    }
}
