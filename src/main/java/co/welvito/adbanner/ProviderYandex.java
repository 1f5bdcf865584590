/*
 * Wraps the Yandex ad SDK as one banner provider. init maps the container's requested size onto a
 * Yandex size. loadNextAd then builds a fresh AdView with the block ID from the matching banner
 * settings, adds interest and location targeting, and starts loading with this object as listener.
 * The SDK's callbacks report back through loadSuccess and failLoad in the base class, and adToView
 * attaches the current AdView to the container. Host lifecycle actions are forwarded to that same
 * AdView, which is replaced on every load and released on DESTROY.
 */
package co.welvito.adbanner;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.widget.LinearLayout;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.common.TargetingParam;
import co.welvito.init.WelviTo;
import co.welvito.logger.AdsATALog;

import com.yandex.mobile.ads.AdEventListener;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdRequestError;
import com.yandex.mobile.ads.AdView;

import java.util.HashSet;
import java.util.Set;

public class ProviderYandex extends BannerProviderBase implements AdEventListener {

    private AdView mAdView;
    /**
     * Stays at flexible size until init picks one, and any container size outside the three
     * supported ones keeps it.
     */
    private com.yandex.mobile.ads.AdSize mAdSize = com.yandex.mobile.ads.AdSize.flexibleSize();

    ProviderYandex(AdProviderDTO providerDTO) {
        super(providerDTO);
    }

    /**
     * Detects the SDK at runtime by looking up one of its classes by name, so the check needs no
     * link to the SDK; it returns false only when that class is missing.
     */
    static boolean isProviderInstalled() {
        boolean isInstalled = true;
        try {
            Class.forName("com.yandex.mobile.ads.MobileAds");
        } catch (ClassNotFoundException e) {
            isInstalled = false;
        }

        return isInstalled;
    }


    @Override
    public Set<AdSize> getSupportedSizes() {

        // A new set on each call, holding exactly the three sizes that init maps to Yandex sizes.
        Set<AdSize> supportedSizes = new HashSet<>();

        supportedSizes.add(AdSize.BANNER_300x250);
        supportedSizes.add(AdSize.BANNER_320x50);
        supportedSizes.add(AdSize.BANNER_728x90);

        return supportedSizes;
    }

    @Override
    void init(Context context) {
        // mAdSize must be set before loadNextAd, which reads it when it configures the new AdView;
        // for example a BANNER_320x50 container yields the Yandex 320x50 size.
        switch (mBac.getSize()) {
            case BANNER_300x250:
                mAdSize = com.yandex.mobile.ads.AdSize.BANNER_300x250;
                break;
            case BANNER_320x50:
                mAdSize = com.yandex.mobile.ads.AdSize.BANNER_320x50;
                break;
            case BANNER_728x90:
                mAdSize = com.yandex.mobile.ads.AdSize.BANNER_728x90;
                break;
            default:
                mAdSize = com.yandex.mobile.ads.AdSize.flexibleSize();
                break;
        }

        getBannerForView();
        loadNextAd();
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
        // There is nothing to forward before the first load or after DESTROY, since mAdView is
        // null then.
        if (mAdView == null) {
            return;
        }

        switch (action) {

            case RESUME:
                mAdView.resume();
                break;
            case PAUSE:
                mAdView.pause();
                break;
            case DESTROY:
                destroy();
                break;
            default:
                break;
        }
    }

    /**
     * The field is cleared after destroying so that later lifecycle calls and adToView skip the
     * released view.
     */
    private void destroy() {
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
    }

    @Override
    public void loadNextAd() {
        final AdProviderDTO.BannerSize bannerSize = getBannerForView();

        // Any earlier AdView is released before its replacement is created, so the field holds at
        // most one live view.
        destroy();

        mAdView = new AdView(mBac.getContext());

        mAdView.setBlockId(bannerSize.getAppId());
        mAdView.setAdSize(mAdSize);

        WelviToContext welviToContext = WelviTo.getWelviToContextForBanner(mBac.manager);

        // Targeting values come as strings from the banner manager's context; a null value leaves
        // the request untargeted in that respect.
        String tagsCSV = welviToContext.getTargetingParam("interests");
        String latitude = welviToContext.getTargetingParam("latitude");
        String longitude = welviToContext.getTargetingParam("longitude");

        AdRequest.Builder adBuilder = new AdRequest.Builder();

        if (tagsCSV != null) {

            adBuilder.withContextQuery(tagsCSV);
        }

        // Location is attached only when TargetingParam can build one from the two strings.
        android.location.Location location = TargetingParam.getLocation(latitude, longitude);

        if (location != null) {
            adBuilder.withLocation(location);
        }

        AdRequest adRequest = adBuilder.build();

        // The listener is set before loadAd so that callbacks for this request reach this
        // provider.
        mAdView.setAdEventListener(this);

        mAdView.loadAd(adRequest);
    }

    @Override
    void adToView() {
        if (mAdView == null) {
            return;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        mBac.addView(mAdView, params);
    }

    @Override
    public void onAdClosed() {
        AdsATALog.i("#PROVIDER =YANDEX=(Banner) AD CLOSED");
    }

    @Override
    public void onAdFailedToLoad(AdRequestError adRequestError) {
        // Failure is reported to the base class without passing on the SDK's error details.
        failLoad("");
    }

    @Override
    public void onAdLeftApplication() {
        AdsATALog.i("#PROVIDER =YANDEX=(Banner) AD LEFT");
    }

    @Override
    public void onAdLoaded() {
        loadSuccess();
    }

    @Override
    public void onAdOpened() {
        AdsATALog.i("#PROVIDER =YANDEX=(Banner) AD OPENED");
    }
}
