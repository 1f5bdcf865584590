/*
 * Connects the ironSource interstitial, driven through the static IronSource API, to the base
 * lifecycle. init passes GDPR consent when it applies and then calls the overridable onAfterInit.
 * onAfterInit registers the listener, starts the SDK for the interstitial unit and requests a
 * load. The listener forwards readiness, load failure, open, close, show failure and click to the
 * base methods. Availability needs both the SDK's ready flag and the base state, and pause and
 * resume are passed on to IronSource.
 */
package co.welvito.interstitialads;

import android.app.Activity;

import co.welvito.common.AdProvider;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.GDPRUserConsent;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.common.WelviToContext;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.Map;

/**
 * Interstitial adapter for ironSource. Consent is passed before the SDK starts in onAfterInit,
 * which the rewarded subclass replaces.
 */
public class ProviderSupersonic extends InterstitialProviderBase {

    /**
     * start is reported from onInterstitialAdOpened, so the show-succeeded callback adds no second
     * event.
     */
    private com.ironsource.mediationsdk.sdk.InterstitialListener interstitialListener = new com.ironsource.mediationsdk.sdk.InterstitialListener() {
        @Override
        public void onInterstitialAdReady() {
            loadSuccess();
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
            loadFail(ironSourceError.getErrorMessage());
        }

        @Override
        public void onInterstitialAdOpened() {
            start();
        }

        @Override
        public void onInterstitialAdClosed() {
            close();
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
            showFailed();
        }

        @Override
        public void onInterstitialAdClicked() {
            click();
        }
    };

    protected static boolean isProviderInstalled() {
        try {
            Class.forName(AdProvider.SUPERSONIC_CLASS);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public ProviderSupersonic(String name, Map<String, AdProviderDTO> adProviders, InterstitialAdsManager interstitialAdsManager) {
        super(name, adProviders, interstitialAdsManager);
    }

    @Override
    protected void init(Activity activity, String zoneId) {
        WelviToContext welviToContext = interstitialAdsManager.getWelviToContext();
        if (welviToContext.isGDPRApplicable()) {
            // Consent is set here, before IronSource.init runs in onAfterInit. Outside GDPR
            // nothing is set.
            IronSource.setConsent(welviToContext.getGdprUserConsent() == GDPRUserConsent.CONSENT);
        }
        onAfterInit(activity);
    }

    protected void onAfterInit(Activity activity) {
        // The listener is set before init and load, so the ready or failed event goes to this
        // adapter.
        IronSource.setInterstitialListener(interstitialListener);
        IronSource.init(activity, getProvider().getAppId(), IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.loadInterstitial();
    }

    @Override
    public void showAd(String zoneId) {
        // A null zone from getZone shows the default placement. Otherwise the mapped placement is
        // shown.
        zoneId = getProvider().getZone(zoneId);
        if (zoneId == null) {
            IronSource.showInterstitial();
        } else {
            IronSource.showInterstitial(zoneId);
        }
    }

    @Override
    public boolean isAvailable(String zoneId) {
        // zoneId is ignored. The ad counts as available only if the SDK says an ad is ready and
        // the base state is LOADED.
        return IronSource.isInterstitialReady() && initializationState == STATE_LOADED;
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction providerUpdateAction, Activity activity) {
        switch (providerUpdateAction) {
            case PAUSE:
                IronSource.onPause(activity);
                break;
            case RESUME:
                IronSource.onResume(activity);
                break;
            // DESTROY and any other action do nothing here.
            default:
                break;
        }
    }
}
