/*
 * Adapts the StartApp banner SDK to BannerProviderBase. init records GDPR consent when it applies,
 * initializes the SDK with the app key and id of the chosen size, turns off its splash and
 * automatic interstitials, and then calls loadNextAd. Each loadNextAd builds AdPreferences from
 * the WelviToContext targeting parameters, creates a new Mrec or Banner with this object as
 * listener, and adds it to mBac straight away. The SDK then answers through onReceiveAd,
 * onFailedToReceiveAd and onClick, which map to loadSuccess, failLoad and click, while PAUSE and
 * RESUME hide and show the current view.
 */
package co.welvito.adbanner;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.GDPRUserConsent;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.init.WelviTo;

import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.ads.banner.Mrec;
import com.startapp.sdk.ads.banner.bannerstandard.BannerStandard;
import com.startapp.sdk.adsbase.SDKAdPreferences;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.model.AdPreferences;

import java.util.HashSet;
import java.util.Set;

public final class ProviderStartApp extends BannerProviderBase implements BannerListener {

    /**
     * Holds the most recently created view and is replaced on every loadNextAd.
     */
    private BannerStandard adView;

    /**
     * Checks for the SDK by loading its Banner class by name; a missing class returns false
     * instead of failing at link time.
     */
    static boolean isProviderInstalled() {
        try {
            Class.forName("com.startapp.sdk.ads.banner.Banner");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    ProviderStartApp(AdProviderDTO providerDTO){
        super(providerDTO);
    }

    @Override
    void init(Context activityContext) {
        AdProviderDTO.BannerSize bannerSizeForView = getBannerForView();
        WelviToContext welviToContext = WelviTo.getWelviToContextForBanner(mBac.manager);
        // Consent is recorded only when GDPR applies. The same decision and timestamp are stored
        // for all three consent types, and any state other than CONSENT is recorded as a refusal.
        if (welviToContext.isGDPRApplicable()) {
            boolean consent = welviToContext.getGdprUserConsent() == GDPRUserConsent.CONSENT;
            StartAppSDK.setUserConsent(activityContext, "ACCESS_FINE_LOCATION", System.currentTimeMillis(), consent);
            StartAppSDK.setUserConsent(activityContext, "ACCESS_COARSE_LOCATION", System.currentTimeMillis(), consent);
            StartAppSDK.setUserConsent(activityContext, "EULA", System.currentTimeMillis(), consent);
        }

        // The cast requires activityContext to be an Activity; any other Context throws
        // ClassCastException.
        StartAppSDK.init((Activity)activityContext, bannerSizeForView.getAppKey(), bannerSizeForView.getAppId(), false);
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();

        loadNextAd();
    }

    @Override
    public void loadNextAd() {
        // If the container is not yet attached to a window, the load fails at once with an empty
        // message and no view is created.
        if (!(ViewCompat.isAttachedToWindow(mBac))) {
            failLoad("");
            return;
        }

        WelviToContext welviToContext = WelviTo.getWelviToContextForBanner(mBac.manager);

        Activity activity = welviToContext.getActivity();
        // Without an activity the method returns without reporting either success or failure.
        if (activity == null) return;

        String age = welviToContext.getTargetingParam("age");
        String keywords = welviToContext.getTargetingParam("keywords");
        String gender = welviToContext.getTargetingParam("gender");
        String latitude = welviToContext.getTargetingParam("latitude");
        String longitude = welviToContext.getTargetingParam("longitude");

        AdPreferences adPreferences = new AdPreferences();

        // Latitude and longitude are parsed and throw on malformed text, while age is passed on as
        // the raw string.
        if (latitude != null) adPreferences.setLatitude(Double.parseDouble(latitude));
        if (longitude != null) adPreferences.setLongitude(Double.parseDouble(longitude));
        if (age != null) adPreferences.setAge(age);
        if (keywords != null) adPreferences.setKeywords(keywords);
        // Gender is set only for the exact strings "male" and "female".
        if (gender != null && gender.equals("male")) adPreferences.setGender(SDKAdPreferences.Gender.MALE);
        else if (gender != null && gender.equals("female")) adPreferences.setGender(SDKAdPreferences.Gender.FEMALE);

        // Only 300x250 uses the Mrec view; every other size gets a standard Banner.
        if (mBac.getSize() == AdSize.BANNER_300x250) {
            adView = new Mrec(activity, adPreferences, this);
        } else {
            adView = new Banner(activity, adPreferences, this);
        }

        // The size is copied from the container's layout params, so the container must already
        // have them. MATCH_PARENT or WRAP_CONTENT values are passed through unchanged.
        int width = mBac.getLayoutParams().width;
        int height = mBac.getLayoutParams().height;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // The view is added to the container as soon as it is created, before the SDK reports any
        // fill result.
        mBac.addView(adView, params);
        mBac.invalidate();
    }

    @Override
    public Set<AdSize> getSupportedSizes() {
        Set<AdSize> adSizeHashSet = new HashSet<>();
        adSizeHashSet.add(AdSize.BANNER_320x50);
        adSizeHashSet.add(AdSize.BANNER_300x250);
        adSizeHashSet.add(AdSize.BANNER_300x50);
        adSizeHashSet.add(AdSize.BANNER_728x90);
        return adSizeHashSet;
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction command, Activity activity) {
        // Nothing happens before the first view exists, and commands other than PAUSE and RESUME
        // are ignored.
        if (adView == null) return;
        switch (command) {
            case PAUSE:
                adView.hideBanner();
                break;
            case RESUME:
                adView.showBanner();
                break;
        }
    }

    @Override
    void adToView() {
        if (adView == null) return;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBac.addView(adView, params);
    }

    @Override
    public void onReceiveAd(View view) {
        loadSuccess();
    }

    @Override
    public void onFailedToReceiveAd(View view) {
        failLoad("");
    }

    /**
     * Impressions are not reported to the base class.
     */
    @Override
    public void onImpression(View view) {
    }

    @Override
    public void onClick(View view) {
        click();
    }

}
