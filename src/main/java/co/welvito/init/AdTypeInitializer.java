/*
 * Starts the SDK and turns the credentials reply into ready ad providers. initializeSDK checks the
 * INTERNET and ACCESS_NETWORK_STATE permissions, resets the context's waterfall, moderation and
 * in-house flags, and asks the credentials service to load for the given ad-type mask. On success
 * the reply sets in-house use and moderation, prepares providers, sends stats at most once, builds
 * a priority list for each format the reply configures, then notifies the native manager and the
 * listener. On failure only the native manager and the listener hear of it. The mask and caching
 * flag stored by initializeSDK are the values both callbacks read.
 */
package co.welvito.init;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import co.welvito.ads.mediation.CredentialsResponse;
import co.welvito.ads.mediation.CredentialsService;
import co.welvito.ads.mediation.StatService;
import co.welvito.common.WelviToContext;
import co.welvito.common.GDPRUserConsent;
import co.welvito.common.Utilities;
import co.welvito.inhouse.WelviToInHouse;
import co.welvito.interstitialads.InterstitialAdProviderPopulateBase;
import co.welvito.interstitialads.rewarded.RewardedAdProviderPopulateBase;
import co.welvito.interstitialads.video.VideoAdProviderPopulate;
import co.welvito.logger.AdsATALog;

/**
 * Starts the SDK and receives the credentials result as a listener registered in the constructor.
 * The started flag allows one credentials load in flight at a time; the load callbacks, or a
 * failed permission check, clear it.
 */
public final class AdTypeInitializer implements CredentialsService.OnCredentialsLoadListener {
    private volatile boolean isInitializationStarted;
    /**
     * Set only after statService.send runs, so a send skipped for refused GDPR consent is tried
     * again on a later successful load.
     */
    private volatile boolean isStatSent;
    /**
     * Kept from the last initializeSDK call and bit-tested against WelviTo.MASK_NATIVE in both
     * callbacks.
     */
    private int adTypeMask;
    private boolean startCachingImmediately;

    private final CredentialsService credentialsService;
    private final WelviTo welvito;
    private final StatService statService;
    private WelviToInitializationListener listener;

    public AdTypeInitializer(WelviTo welvito, Context context,
                             CredentialsService credentialsService, StatService statService) {
        this.welvito = welvito;
        this.credentialsService = credentialsService;
        this.statService = statService;
        // Registering in the constructor means credentials callbacks reach this instance even
        // before initializeSDK is first called.
        this.credentialsService.addListener(this);
    }

    // SDK Initialization Listener
    public void setInitializationListener(WelviToInitializationListener listener) {
        this.listener = listener;
    }


    /**
     * Returns false when the package manager cannot be obtained or either permission is missing.
     * INTERNET is checked first, so when both are missing only its error is logged.
     */
    private boolean checkBasePermissions(Activity activity) {
        String packageName = activity.getApplicationContext().getPackageName();
        PackageManager packageManager = null;
        try {
            packageManager = activity.getPackageManager();
        } catch (Exception ignored) {
        }
        if (null == packageManager) return false;

        if (packageManager.checkPermission(Manifest.permission.INTERNET, packageName) != PackageManager.PERMISSION_GRANTED) {
            AdsATALog.e("!!!!!!!!!!!!!! NO INTERNET PERMISSION !!!!!!!!!!!!!!!!");
            return false;
        }
        if (packageManager.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, packageName) != PackageManager.PERMISSION_GRANTED) {
            AdsATALog.e("!!!!!!!!!!!!!! NO ACCESS_NETWORK_STATE PERMISSION !!!!!!!!!!!!!!!!");
            return false;
        }
        return true;
    }

    protected void initializeSDK(Activity activity, int adTypeMask, boolean startCachingImmediately) {
        // A call made while a load is pending returns silently, and its mask and caching flag are
        // dropped.
        if (isInitializationStarted) return;
        isInitializationStarted = true;

        this.adTypeMask = adTypeMask;
        this.startCachingImmediately = startCachingImmediately;

        if (!checkBasePermissions(activity)) {
            // Clearing the flag lets a later call retry once the permissions are granted.
            isInitializationStarted = false;
            return;
        }

        // Readers of the context see an uninitialized, unmoderated, non-in-house state until a
        // credentials callback arrives.
        welvito.getWelviToContext().setIsWaterFallInitialized(false);
        welvito.getWelviToContext().setIsModerated(false);
        welvito.getWelviToContext().setIsInHouseUsed(false);

        // The result arrives through onCredentialsLoaded or onCredentialsLoadFailed below.
        credentialsService.loadCredentials(adTypeMask);
    }

    @Override
    public void onCredentialsLoaded(CredentialsResponse response) {
        // Cleared first, so a new initializeSDK call is accepted even while this reply is still
        // being applied.
        isInitializationStarted = false;

        // 删除 InHouse 的 Referrer
        Context context = welvito.getWelviToContext().getContext();
        if (context != null) {
            Utilities.findAndRemoveInHouseClickId(context);
        }

        // InHouse
        boolean useInhouse = response.isUseInhouse();

        AdsATALog.i("use_inhouse: " + useInhouse);
        welvito.getWelviToContext().setIsInHouseUsed(useInhouse);

        Activity activity = welvito.getWelviToContext().getActivity();
        // The in-house SDK starts only when the context holds an activity. Its consent argument is
        // true for every consent value except NOT_CONSENT, so a value that is neither granted nor
        // refused counts as consent.
        if (activity != null && useInhouse) {
            WelviToInHouse.initializeSDK(activity, welvito.getWelviToContext().getSdkKey(), adTypeMask,
                    welvito.getWelviToContext().getGdprUserConsent() != GDPRUserConsent.NOT_CONSENT);
        }

        // Marked initialized before the provider lists are built in onLoad.
        welvito.getWelviToContext().setIsWaterFallInitialized(true);
        welvito.getWelviToContext().setIsModerated(response.isModerate());
        onLoad(response, startCachingImmediately);

        // Example: if the mask contains the native bit, the masked value equals MASK_NATIVE and
        // the native manager is told to load; any other bits in the mask do not affect this test.
        if ((adTypeMask & WelviTo.MASK_NATIVE) == WelviTo.MASK_NATIVE) {
            welvito.getWelviToContext().getNativeAdsManager().notifyNativeLoad();
        }

        // Success is reported only after every configured format has its provider list.
        if (listener != null) {
            listener.onInitializationSuccess(adTypeMask);
        }
    }

    @Override
    public void onCredentialsLoadFailed(String description) {
        isInitializationStarted = false;

        AdsATALog.i("WARNING: " + description);

        // Same native-bit test as on success, so a native load waiting on credentials learns of
        // the failure.
        if ((adTypeMask & WelviTo.MASK_NATIVE) == WelviTo.MASK_NATIVE) {
            welvito.getWelviToContext().getNativeAdsManager().notifyNativeLoadFail(description);
        }

        if (listener != null) {
            listener.onInitializationFail(adTypeMask);
        }
    }

    /**
     * A format's list is built only when the reply has a config for it. Interstitial and image use
     * the same populate class under different ad-type keys.
     */
    private void onLoad(CredentialsResponse response, boolean startCachingImmediately) {
        WelviToContext welvitoContext = welvito.getWelviToContext();
        welvitoContext.prepareProviders(response);

        // Stats go out after the providers are prepared, so the consent check reads the reply's
        // GDPR flag, and at most once per instance.
        sendStat();

        if (response.getInterstitialAdFormatConfig() != null) {
            welvito.getWelviToContext().getInterstitialAdsManager().
                    createProviderPriorityLists(
                            "interstitial",
                            new InterstitialAdProviderPopulateBase(welvitoContext, "interstitial"),
                            startCachingImmediately);
        }

        if (response.getVideoAdFormatConfig() != null) {
            welvito.getWelviToContext().getVideoAdsManager().
                    createProviderPriorityLists(
                            "video",
                            new VideoAdProviderPopulate(welvitoContext, "video"),
                            startCachingImmediately);
        }

        if (response.getImageAdFormatConfig() != null) {
            welvito.getWelviToContext().getImageAdsManager().
                    createProviderPriorityLists(
                            "image",
                            new InterstitialAdProviderPopulateBase(welvitoContext, "image"),
                            startCachingImmediately);
        }

        if (response.getRewardAdFormatConfig() != null) {
            welvito.getWelviToContext().getRewardedAdsManager().
                    createProviderPriorityLists(
                            "reward",
                            new RewardedAdProviderPopulateBase(welvitoContext, "reward"),
                            startCachingImmediately);
        }

        if (response.getNativeAdFormatConfig() != null) {
            welvito.getWelviToContext().getNativeAdsManager().createProviderPriorityList();
        }

        if (response.getBannerAdFormatConfig() != null) {
            welvito.getWelviToContext().getBannerAdsManager().createProviderPriorityList();
        }
    }

    private void sendStat() {
        WelviToContext welvitoContext = welvito.getWelviToContext();
        if (isStatSent) return;
        // Stats are blocked only when GDPR applies and consent is explicitly refused. isStatSent
        // stays false in that case.
        if (welvitoContext.isGDPRApplicable() && welvitoContext.getGdprUserConsent() == GDPRUserConsent.NOT_CONSENT)
            return;

        statService.send();
        isStatSent = true;
    }
}
