/*
 * Runs a StartApp interstitial through the base lifecycle. init records GDPR consent where it
 * applies and starts the SDK with the provider's key and id. It also turns off the SDK's own
 * splash and automatic interstitials and builds targeting preferences from the context.
 * onAfterInit receives those preferences and loads the ad in a mode chosen from the ad type. The
 * class is its own event and display listener, so StartApp callbacks become loadSuccess, loadFail,
 * start, close, click and showFailed. showAd can only fail until init has created mInterstitialAd.
 */
package co.welvito.interstitialads;

import android.app.Activity;

import co.welvito.common.AdProvider;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.GDPRUserConsent;
import co.welvito.common.WelviToContext;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.SDKAdPreferences;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.startapp.sdk.adsbase.model.AdPreferences;

import java.util.Map;

/**
 * Interstitial adapter for StartApp: full page for "image", video for "video", automatic
 * otherwise. Targeting goes into the AdPreferences handed to onAfterInit.
 */
public class ProviderStartApp extends InterstitialProviderBase implements AdEventListener, AdDisplayListener {

    protected StartAppAd mInterstitialAd;

    protected static boolean isProviderInstalled() {
        try {
            Class.forName(AdProvider.STARTAPP_CLASS);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public ProviderStartApp(String name, Map<String, AdProviderDTO> providers, InterstitialAdsManager interstitialAdsManager) {
        super(name, providers, interstitialAdsManager);
    }

    @Override
    protected void init(Activity activity, String zoneId) {
        WelviToContext welviToContext = interstitialAdsManager.getWelviToContext();
        if (welviToContext.isGDPRApplicable()) {
            boolean consent = welviToContext.getGdprUserConsent() == GDPRUserConsent.CONSENT;
            // Consent is recorded with the current time and the "EULA" type before
            // StartAppSDK.init runs. Outside GDPR nothing is recorded.
            StartAppSDK.setUserConsent(activity, "EULA", System.currentTimeMillis(), consent);
        }
        StartAppSDK.init(activity, getProvider().getAppKey(), getProvider().getAppId(), false);
        // Turns off the ads the SDK would show by itself, so only ads this adapter loads and shows
        // appear.
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();

        AdPreferences preferences = new AdPreferences();
        String age = welviToContext.getTargetingParam("age");
        String keywords = welviToContext.getTargetingParam("keywords");
        String gender = welviToContext.getTargetingParam("gender");
        if (age != null) preferences.setAge(age);
        if (keywords != null) preferences.setKeywords(keywords);
        // Gender is set only for exactly "male" or "female". Any other value, or none, leaves it
        // unset.
        if ("male".equals(gender)) preferences.setGender(SDKAdPreferences.Gender.MALE);
        else if ("female".equals(gender)) preferences.setGender(SDKAdPreferences.Gender.FEMALE);

        mInterstitialAd = new StartAppAd(activity);
        onAfterInit(preferences);
    }

    protected void onAfterInit(AdPreferences preferences) {
        // The mode comes from the ad type: "image" gives FULLPAGE and "video" gives VIDEO. Any
        // other type, such as "reward", or a null type gives AUTOMATIC.
        StartAppAd.AdMode mode = "image".equals(getAdType()) ? StartAppAd.AdMode.FULLPAGE
                : "video".equals(getAdType()) ? StartAppAd.AdMode.VIDEO : StartAppAd.AdMode.AUTOMATIC;
        mInterstitialAd.loadAd(mode, preferences, this);
    }

    @Override
    public void showAd(String zoneId) {
        // The ad is null before init and after stop, and a show in either case is reported as a
        // failed show.
        if (mInterstitialAd == null) {
            showFailed();
            return;
        }
        // getZone maps the requested zone to this provider's zone. Display events come back to
        // this object.
        mInterstitialAd.showAd(getProvider().getZone(zoneId), this);
    }

    @Override
    public void stop() {
        super.stop();
        // After this, showAd reports showFailed until init runs again.
        mInterstitialAd = null;
    }

    @Override
    public void onReceiveAd(Ad ad) {
        loadSuccess();
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {
        // A null ad gives an empty failure reason.
        loadFail(ad == null ? "" : ad.getErrorMessage());
    }

    @Override
    public void adHidden(Ad ad) {
        close();
    }

    @Override
    public void adDisplayed(Ad ad) {
        start();
    }

    @Override
    public void adClicked(Ad ad) {
        click();
    }

    @Override
    public void adNotDisplayed(Ad ad) {
        // The SDK declining to display is reported the same way as showAd finding no ad.
        showFailed();
    }
}
