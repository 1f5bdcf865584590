/*
 * Loads and shows rewarded videos through the TTAdSdk library. init sets up the SDK with the app
 * id and a consent-based GDPR flag, creates the ad loader and requests an ad. The loaded
 * TTRewardVideoAd is stored and this object becomes its interaction listener. Show, click, close
 * and verified-reward callbacks are reported to the base class, and closing an ad requests the
 * next one.
 */
package co.welvito.interstitialads.rewarded;

import android.app.Activity;

import co.welvito.common.WelviToContext;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.GDPRUserConsent;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.init.WelviTo;
import co.welvito.interstitialads.InterstitialAdsManager;
import co.welvito.interstitialads.InterstitialProviderBase;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.Map;

public class ProviderTiktok extends InterstitialProviderBase implements TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {

    /**
     * Created in init and null until then, which makes loadNext report a failure.
     */
    private TTAdNative mTTAdNative;
    /**
     * The loaded ad that is ready to show; it is null before the first load and after stop or
     * DESTROY, which makes isAvailable false and showAd fail.
     */
    private TTRewardVideoAd ttRewardVideoAd;

    /**
     * Detects the SDK by looking up its TTAdSdk class, so the provider can be skipped when the
     * library is absent.
     */
    static boolean isProviderInstalled() {
        try {

            Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }


    public ProviderTiktok(String name, Map<String, AdProviderDTO> adProviders, InterstitialAdsManager interstitialAdsManager) {
        super(name, adProviders, interstitialAdsManager);
    }


    @Override
    protected void init(Activity activity, String zoneId) {
        // 1 only when GDPR applies and the user has given consent
        int gdprApplicable = 0;
        WelviToContext welviToContext = interstitialAdsManager.getWelviToContext();
        if (welviToContext.isGDPRApplicable() && welviToContext.getGdprUserConsent() == GDPRUserConsent.CONSENT) {
            gdprApplicable = 1;
        }

        // SDK is initialized on every init call. GDPR is passed as 1 or 0 from the consent check
        // above, and logging follows the WelviTo setting.
        TTAdSdk.init(activity, new TTAdConfig.Builder()
                .appId(getProvider().getAppId())
                .useTextureView(false)
                .appName("WelviTo SDK")
                .allowShowPageWhenScreenLock(true)
                .debug(WelviTo.isLoggingEnabled())
                .setGDPR(gdprApplicable)
                .supportMultiProcess(false)
                .build());

        mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        loadNext();
    }

    private void loadNext() {
        if (mTTAdNative == null) {
            loadFail("Non initialized");
            return;
        }

        // The code id for the rewarded slot comes from the provider's app key, not from a zone;
        // the image size is fixed at 640 by 320.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getProvider().getAppKey())
                .setImageAcceptedSize(640, 320)
                .setSupportDeepLink(true)
                .build();

        mTTAdNative.loadRewardVideoAd(adSlot, this);
    }

    @Override
    public boolean isAvailable(String zoneId) {
        return super.isAvailable(zoneId) && ttRewardVideoAd != null;
    }

    @Override
    public void showAd(String zoneId) {
        // Uses the context's current activity rather than one passed in; without one, or without a
        // loaded ad, the show fails.
        Activity activity = interstitialAdsManager.getWelviToContext().getActivity();
        if (activity == null || ttRewardVideoAd == null) {
            showFailed();
        } else {
            ttRewardVideoAd.showRewardVideoAd(activity);
        }
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction providerUpdateAction, Activity activity) {
        switch (providerUpdateAction) {
            case RESUME:
                // Resume passes the activity on to initializeProviderSDK with no zone; actions
                // other than RESUME and DESTROY are ignored.
                initializeProviderSDK(activity, null);
                break;
            case DESTROY:
                ttRewardVideoAd = null;
                break;
        }
    }

    @Override
    public void stop() {
        this.ttRewardVideoAd = null;
    }

    @Override
    public void onError(int code, String message) {
        // The numeric error code is dropped; only the message reaches loadFail.
        loadFail(message);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        loadSuccess();
        ttRewardVideoAd.setRewardAdInteractionListener(this);
        this.ttRewardVideoAd = ttRewardVideoAd;
    }

    @Override
    public void onRewardVideoCached() {

    }

    @Override
    public void onAdShow() {
        start();
    }

    @Override
    public void onAdVideoBarClick() {
        click();
    }

    @Override
    public void onAdClose() {
        // After close, another ad is requested with the same loader; the closed ad stays
        // referenced until the new one arrives.
        close();
        loadNext();
    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoError() {

    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        // Reward is reported only when the SDK has verified it.
        if (rewardVerify) rewardComplete();
    }

    @Override
    public void onSkippedVideo() {

    }
}
