/*
 * Gets an ad from the SDK's RTB web service and plays it as a VideoAd. init clears any earlier ad
 * and asks getVast for a VAST of this adapter's type with the provider's options. A reply with a
 * media URL becomes the VideoAd and marks the RTB provider initialized; a reply without one, or an
 * error, marks it failed. VideoAd events go back to the base class, and a completed video grants a
 * reward only for the "reward" type.
 */
package co.welvito.interstitialads;

import android.app.Activity;

import co.welvito.ads.base.WebServiceCallback;
import co.welvito.ads.base.WebServiceError;
import co.welvito.ads.rtb.RTBWebService;
import co.welvito.ads.rtb.VASTAd;
import co.welvito.ads.rtb.VideoAd;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;

import java.util.Map;

/**
 * The SDK's own RTB network: asks the SDK's server for a VAST ad of its type and plays it full
 * screen as a VideoAd.
 */
public class ProviderWelviTo extends InterstitialProviderBase implements VideoAd.Listener {

    private VideoAd videoAd;

    static boolean isProviderInstalled() {
        return true;
    }

    public ProviderWelviTo(String adType, Map<String, AdProviderDTO> adProviders, InterstitialAdsManager interstitialAdsManager) {
        super(adType, adProviders, interstitialAdsManager);
    }

    @Override
    protected void init(Activity activity, String zoneId) {
        // Cleared first, so isAvailable and showAd see no ad while the request is pending or after
        // it fails.
        videoAd = null;
        new RTBWebService().getVast(activity, getAdType(), getProvider().getOptions(), new WebServiceCallback<VASTAd>() {
            @Override
            public void onSuccess(VASTAd vastAd) {
                // A VAST without a media URL has nothing to play, so it counts as a failure.
                if (vastAd.getMediaUrl() == null) {
                    failureInitRTBProvider("no media file");
                    return;
                }
                videoAd = new VideoAd(vastAd, ProviderWelviTo.this);
                successInitRTBProvider();
            }

            @Override
            public void onError(WebServiceError error) {
                failureInitRTBProvider(error.getMessage());
            }
        });
    }

    @Override
    public void showAd(String zoneId) {
        // The ad is shown on the context's current activity, not the one init received. Without an
        // activity the show fails.
        Activity activity = interstitialAdsManager.getWelviToContext().getActivity();
        if (videoAd == null || activity == null) {
            showFailed();
            return;
        }
        videoAd.show(activity);
    }

    @Override
    public boolean isAvailable(String zoneId) {
        // The base state alone is not enough, because the VideoAd must exist too.
        return super.isAvailable(zoneId) && videoAd != null;
    }

    @Override
    public boolean isRTB() {
        return true;
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction providerUpdateAction, Activity activity) {
        // Before an ad arrives there is nothing to pause or resume.
        if (videoAd == null) return;
        if (providerUpdateAction == ProviderUpdateAction.PAUSE) {
            videoAd.onPause();
        } else if (providerUpdateAction == ProviderUpdateAction.RESUME) {
            videoAd.onResume();
        }
    }

    @Override
    public void dismiss() {
        if (videoAd != null) videoAd.dismiss();
    }

    public void onVideoAdStarted() {
        start();
    }

    public void onVideoAdClicked() {
        click();
    }

    public void onVideoAdShowFailed() {
        showFailed();
    }

    public void onVideoAdCompleted() {
        // Only the "reward" type grants a reward. For other types, completion is silent and close
        // comes later.
        if (getAdType().equals("reward")) {
            rewardComplete();
        }
    }

    public void onVideoAdClosed() {
        close();
    }
}
