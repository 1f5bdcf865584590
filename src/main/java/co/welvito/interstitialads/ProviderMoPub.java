/*
 * Adapts the MoPub interstitial to the InterstitialProviderBase lifecycle. init stores the
 * activity and then either starts the SDK or goes straight to onInitializationFinished. That
 * method creates the MoPubInterstitial once, sets this adapter as its listener, applies keyword
 * targeting and loads it. MoPub's load, failure, show, click and dismiss callbacks are forwarded
 * to loadSuccess, loadFail, start, click and close. SingleSdkInitializationListener collects the
 * waiting adapters so one SDK initialization can notify each of them, and init registers the
 * adapter with it before calling initializeSdk.
 */
package co.welvito.interstitialads;

import android.app.Activity;

import co.welvito.common.AdProvider;
import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Interstitial adapter for MoPub. The interstitial is created once the process-wide SDK
 * initialization, shared with the banner adapter, has finished.
 */
public class ProviderMoPub extends InterstitialProviderBase implements MoPubInterstitial.InterstitialAdListener, SdkInitializationListener {

    /**
     * One MoPub initialization for the whole process: the adapters that wait for it are told
     * once when it finishes.
     */
    public static class SingleSdkInitializationListener implements SdkInitializationListener {
        /**
         * Eager singleton. It is the object init passes to initializeSdk, so the SDK's finish
         * callback always reaches this one list.
         */
        private static final SingleSdkInitializationListener instance = new SingleSdkInitializationListener();
        private final List<SdkInitializationListener> listeners = new ArrayList<>();

        public static SingleSdkInitializationListener getInstance() {
            return instance;
        }

        public void addListener(SdkInitializationListener listener) {
            // An adapter already waiting is not added again, so an init that runs twice before the
            // SDK finishes still notifies it once.
            if (!listeners.contains(listener)) listeners.add(listener);
        }

        @Override
        public void onInitializationFinished() {
            // The list is copied and cleared before anyone is notified. A listener that registers
            // again during its callback lands in the fresh list for a later initialization, and
            // the loop never iterates a list that is being changed.
            List<SdkInitializationListener> waiting = new ArrayList<>(listeners);
            listeners.clear();
            for (SdkInitializationListener listener : waiting) {
                listener.onInitializationFinished();
            }
        }
    }

    private MoPubInterstitial mInterstitial;
    private Activity mActivity;

    protected static boolean isProviderInstalled() {
        try {
            Class.forName(AdProvider.MOPUB_CLASS);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public ProviderMoPub(String name, Map<String, AdProviderDTO> adProviders, InterstitialAdsManager interstitialAdsManager) {
        super(name, adProviders, interstitialAdsManager);
    }

    @Override
    protected void init(Activity activity, String zoneId) {
        mActivity = activity;
        if (!MoPub.isSdkInitialized()) {
            SingleSdkInitializationListener listener = SingleSdkInitializationListener.getInstance();
            // The adapter is registered before the SDK starts, so the finish callback cannot
            // arrive before the adapter is in the list.
            listener.addListener(this);
            MoPub.initializeSdk(activity, new SdkConfiguration.Builder(getProvider().getAppKey()).build(), listener);
        } else {
            // When the SDK is already up, the ad is built and loaded right away on the caller's
            // thread.
            onInitializationFinished();
        }
    }

    @Override
    public void onInitializationFinished() {
        // Without an activity from init there is nothing to build the interstitial with.
        if (mActivity == null) return;
        // Built only while no interstitial exists, which is the first time or after stop. Later
        // calls reuse it and only load again.
        if (mInterstitial == null) {
            mInterstitial = new MoPubInterstitial(mActivity, getProvider().getAppKey());
            mInterstitial.setInterstitialAdListener(this);
            String keywords = interstitialAdsManager.getWelviToContext().getTargetingParam("keywords");
            if (keywords != null) mInterstitial.setKeywords(keywords);
        }
        // Runs on every call, including for a reused interstitial, so each init asks MoPub for a
        // new ad.
        mInterstitial.load();
    }

    @Override
    public void showAd(String zoneId) {
        // Reports a failed show instead of calling show when there is no interstitial yet, for
        // example while the SDK is still initializing, or when it holds no loaded ad.
        if (mInterstitial == null || !mInterstitial.isReady()) {
            showFailed();
            return;
        }
        mInterstitial.show();
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction providerUpdateAction, Activity activity) {
        // Only DESTROY is handled. PAUSE and RESUME do nothing for this network.
        if (providerUpdateAction == ProviderUpdateAction.DESTROY) stop();
    }

    @Override
    public void stop() {
        super.stop();
        // The SDK object is destroyed before the reference is dropped. The next
        // onInitializationFinished then builds a new one.
        if (mInterstitial != null) mInterstitial.destroy();
        mInterstitial = null;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        loadSuccess();
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        // String.valueOf turns the error code into the failure reason, and a null code becomes
        // "null".
        loadFail(String.valueOf(errorCode));
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        start();
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        click();
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        close();
    }
}
