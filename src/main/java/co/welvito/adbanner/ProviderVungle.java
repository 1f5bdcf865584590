/*
 * Drives the Vungle SDK in two shapes chosen by the container's size: 300x250 is served as a
 * native MREC through Vungle.loadAd and getNativeAd, and every other size as a banner through
 * Banners.loadBanner and getBanner. init initializes the SDK once with the provider's app id,
 * applying GDPR consent first when it applies. onSuccess, or an SDK that is already initialized,
 * leads to loadNextAd. The shared onAdLoad callback then builds the view for the current shape,
 * keeps it in adView (and the native ad object for MREC), and reports loadSuccess or failLoad.
 * adToView wraps adView for display, and update commands act on whichever ad is held.
 */
package co.welvito.adbanner;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.GDPRUserConsent;
import co.welvito.common.ProviderUpdateAction;

import com.vungle.warren.AdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.VungleNativeAd;
import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

public class ProviderVungle extends BannerProviderBase implements InitCallback, PlayAdCallback, LoadAdCallback {

    private final String TEST_APP_ID = "TEST_APP_ID_PLACEHOLDER";
    private final String TEST_MREC_PLACEMENT_ID = "TEST_MREC_PLACEMENT_ID_PLACEHOLDER";
    private final String TEST_BANNER_PLACEMENT_ID = "TEST_BANNER_PLACEMENT_ID_PLACEHOLDER";

    /**
     * The view shown by adToView: a VungleBanner for banner sizes or the rendered native view for
     * MREC.
     */
    private View adView;
    /**
     * Set only by MREC loads; destroy drops it when playback ends.
     */
    private VungleNativeAd vungleNativeAd;

    static boolean isProviderInstalled() {
        try {
            Class.forName("com.vungle.warren.VungleNativeAd");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    ProviderVungle(AdProviderDTO providerDTO){
        super(providerDTO);
    }

    @Override
    void init(Context activityContext) {
        // SDK initialization is global, so it runs only once; later calls go straight to loading.
        if (!Vungle.isInitialized()) {
            WelviToContext welviToContext = mBac.manager.getBannerAdsManager().getWelviToContext();

            if (welviToContext.isGDPRApplicable()) {
                // Any consent state other than CONSENT is sent as OPTED_OUT.
                Vungle.updateConsentStatus(welviToContext.getGdprUserConsent() == GDPRUserConsent.CONSENT
                        ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT, "");
            }

            // The result arrives asynchronously in onSuccess or in the single-argument onError.
            Vungle.init(getProviderDTO().getAppId(), activityContext.getApplicationContext(), this);
        } else {
            loadNextAd();
        }
    }

    @Override
    void adToView() {
        if (adView == null) return;

        DisplayMetrics displayMetrics = mBac.getContext().getResources().getDisplayMetrics();
        float density = displayMetrics.density;

        // Converts the dp size to pixels. For example, 320x50 at density 2.0 becomes 640x100, and
        // at density 1.5 the height is 75; the int cast truncates fractions.
        int height = mBac.getSize().getHeight();
        int width = mBac.getSize().getWidth();

        int scaledWidth = (int) (width * density);
        int scaledHeight = (int) (height * density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(scaledWidth, scaledHeight);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        // The ad view goes into a RelativeLayout, and that wrapper receives the centered
        // pixel-sized params.
        RelativeLayout relativeLayout = new RelativeLayout(mBac.getContext());
        relativeLayout.addView(adView);

        mBac.addView(relativeLayout, params);
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction command, Activity activity) {
        // Both handlers run for every command, and each returns at once when its own object is
        // null.
        updateMrecState(command, activity);
        updateAdViewState(command, activity);
    }

    private void updateAdViewState(ProviderUpdateAction command, Activity activity) {
        if (adView == null) return;

        // Only banner views react, and only to DESTROY; the native MREC view is handled through
        // vungleNativeAd instead.
        if (adView instanceof VungleBanner) {
            switch (command) {
                case DESTROY:
                    ((VungleBanner)adView).finishAd();
                    ((VungleBanner)adView).destroyAd();
                    break;
            }
        }
    }

    private void updateMrecState(ProviderUpdateAction command, Activity activity) {
        if (vungleNativeAd == null) return;

        // PAUSE and RESUME toggle the native ad's visibility. DESTROY finishes its display, but
        // the field is cleared only later through onAdEnd.
        switch (command) {
            case DESTROY:
                vungleNativeAd.finishDisplayingAd();
                break;
            case RESUME:
                vungleNativeAd.setAdVisibility(true);
                break;
            case PAUSE:
                vungleNativeAd.setAdVisibility(false);
                break;
        }
    }


    private boolean isMrec() {
        // 300x250 is the only size treated as MREC.
        return mBac.getSize() == AdSize.BANNER_300x250;
    }

    @Override
    public void loadNextAd() {
        // The size-specific app key serves as the placement id for both load paths.
        AdProviderDTO.BannerSize bannerSizeForView = getBannerForView();

        if (isMrec()) {
            Vungle.loadAd(bannerSizeForView.getAppKey(), this);
        } else {
            Banners.loadBanner(bannerSizeForView.getAppKey(), getVungleAdSize(mBac.getSize()), this);
        }
    }

    /**
     * 320x50, and any size not listed here, maps to the standard BANNER.
     */
    private AdConfig.AdSize getVungleAdSize(AdSize adSize) {
        switch (adSize) {
            case BANNER_300x50:
                return AdConfig.AdSize.BANNER_SHORT;
            case BANNER_728x90:
                return AdConfig.AdSize.BANNER_LEADERBOARD;
            case BANNER_300x250:
                return AdConfig.AdSize.VUNGLE_MREC;
            default:
                return AdConfig.AdSize.BANNER;
        }
    }

    @Override
    public Set<AdSize> getSupportedSizes() {
        Set<AdSize> adSizeHashSet = new HashSet<>();
        adSizeHashSet.add(AdSize.BANNER_300x250);
        adSizeHashSet.add(AdSize.BANNER_300x50);
        adSizeHashSet.add(AdSize.BANNER_320x50);
        adSizeHashSet.add(AdSize.BANNER_728x90);
        return adSizeHashSet;
    }

    /**
     * Initialization callback: once the SDK is ready, the first load starts.
     */
    @Override
    public void onSuccess() {
        loadNextAd();
    }

    /**
     * The initialization failure overload; the two-argument version below covers load and play
     * errors for a placement.
     */
    @Override
    public void onError(VungleException exception) {
        failLoad(exception.getMessage());
    }

    @Override
    public void onError(String placementReferenceId, VungleException exception) {
        failLoad(exception.getLocalizedMessage());
    }

    @Override
    public void onAutoCacheAdAvailable(String placementReferenceId) {

    }

    @Override
    public void onAdStart(String placementReferenceId) {

    }

    /**
     * When playback ends, only the native ad reference is dropped; adView stays in place.
     */
    @Override
    public void onAdEnd(String placementReferenceId, boolean completed, boolean isCTAClicked) {
        destroy();
    }

    @Override
    public void onAdEnd(String placementReferenceId) {
        destroy();
    }

    @Override
    public void onAdRewarded(String placementReferenceId) {

    }

    @Override
    public void onAdLeftApplication(String placementReferenceId) {

    }

    @Override
    public void onAdClick(String placementReferenceId) {
        click();
    }

    private void destroy() {
        vungleNativeAd = null;
    }

    private void onLoadMrec() {
        AdProviderDTO.BannerSize bannerSizeForView = getBannerForView();
        AdConfig adConfig = new AdConfig();
        adConfig.setAdSize(AdConfig.AdSize.VUNGLE_MREC);
        adConfig.setMuted(true);

        // Any previous native ad is finished and dropped before a new one is requested.
        if (vungleNativeAd != null) {
            vungleNativeAd.finishDisplayingAd();
            vungleNativeAd = null;
        }
        vungleNativeAd  = Vungle.getNativeAd(bannerSizeForView.getAppKey(), adConfig, this);

        // A null native ad is reported as "NO FILL".
        if (vungleNativeAd != null) {
            adView = vungleNativeAd.renderNativeView();
            loadSuccess();
        } else {
            failLoad("NO FILL");
        }
    }

    private void onLoadBanner() {
        // An existing banner is finished and destroyed before replacement, so adView stays null if
        // the new request has no fill.
        if (adView != null
                && adView instanceof VungleBanner) {
            ((VungleBanner)adView).finishAd();
            ((VungleBanner)adView).destroyAd();
            adView = null;
        }
        AdProviderDTO.BannerSize bannerSizeForView = getBannerForView();

        String appKey = bannerSizeForView.getAppKey();
        AdConfig.AdSize vungleAdSize = getVungleAdSize(mBac.getSize());
        // If canPlayAd returns false for this placement and size, the load is reported as "NO
        // FILL" instead of creating a view.
        boolean isReady = Banners.canPlayAd(appKey, vungleAdSize);
        if (isReady) {
            adView = Banners.getBanner(appKey, vungleAdSize, this);
            loadSuccess();
        } else {
            failLoad("NO FILL");
        }
    }

    @Override
    public void onAdLoad(String placementReferenceId) {
        // The container's size at callback time decides which path interprets the load, so it must
        // match the size used when the request was made.
        if (isMrec()){
            onLoadMrec();
        } else {
            onLoadBanner();
        }
    }
}
