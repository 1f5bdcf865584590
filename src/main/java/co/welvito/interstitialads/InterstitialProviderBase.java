/*
 * Gives each full-screen adapter a load state and the events it must raise. A subclass implements
 * init and showAd and reports through loadSuccess, loadFail, start, click, rewardComplete,
 * showFailed and close. Most of these update the state, tell the InterstitialAdsManager so the
 * waterfall can move on, then notify the app listener if one is set. Availability is the load
 * state alone, so an adapter is available from loadSuccess until stop or close.
 */
package co.welvito.interstitialads;

import android.app.Activity;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.interstitialads.rewarded.RewardedAdValues;
import co.welvito.logger.AdsATALog;

import java.util.Map;

/**
 * Base of the full-screen adapters: holds the network's descriptor for one ad type and turns the
 * adapter's events into manager state and InterstitialListener callbacks.
 */
public abstract class InterstitialProviderBase implements InterstitialProvider {
    /**
     * Only STATE_LOADED makes isAvailable true.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_LOADED = 3;

    protected final InterstitialAdsManager interstitialAdsManager;
    protected int initializationState = STATE_NONE;
    private final String adType;
    /**
     * The map is kept as given and read on each call, so getProvider returns the entry the map
     * holds for this type at that moment.
     */
    private final Map<String, AdProviderDTO> adProviders;

    public InterstitialProviderBase(String adType, Map<String, AdProviderDTO> adProviders, InterstitialAdsManager interstitialAdsManager) {
        this.adType = adType;
        this.adProviders = adProviders;
        this.interstitialAdsManager = interstitialAdsManager;
    }

    @Override
    public String getAdType() {
        return adType;
    }

    @Override
    public AdProviderDTO getProvider() {
        // The map must hold an entry for this provider's ad type; getName and the log lines use it
        // without a null check.
        return adProviders.get(adType);
    }

    private String getName() {
        return getProvider().getProviderName();
    }

    @Override
    public void initializeProviderSDK(Activity activity, String zoneId) {
        if (activity == null) return;
        // An already loaded ad stays loaded while it reloads, so it remains available; any other
        // state becomes loading.
        if (initializationState != STATE_LOADED) initializationState = STATE_LOADING;
        // An adapter throws on malformed credentials or targeting (a non-numeric id or age): the
        // provider then counts as failed and the waterfall goes on.
        try {
            init(activity, zoneId);
        } catch (RuntimeException e) {
            // String.valueOf gives "null" for an exception without a message.
            loadFail(String.valueOf(e.getMessage()));
        }
    }

    protected abstract void init(Activity activity, String zoneId);

    @Override
    public abstract void showAd(String zoneId);

    @Override
    public void updateProviderSDK(ProviderUpdateAction providerUpdateAction, Activity activity) {
    }

    @Override
    public void stop() {
        initializationState = STATE_NONE;
    }

    @Override
    public boolean isAvailable(String zoneId) {
        // The zone is ignored.
        return initializationState == STATE_LOADED;
    }

    @Override
    public boolean isRTB() {
        return false;
    }

    /**
     * Closes the showing ad as far as the SDK is concerned; adapters that can take their ad off
     * the screen override it.
     */
    @Override
    public void dismiss() {
        close();
    }

    protected void start() {
        // The manager records the showing provider before the app hears of the start.
        interstitialAdsManager.onStarted(this);
        InterstitialListener listener = interstitialAdsManager.getListener();
        if (listener != null) listener.onInterstitialStarted(adType, getName());
    }

    /**
     * Reports the close and has the provider load its next ad.
     */
    protected void close() {
        // The state is reset before the manager reloads, so the closed ad is no longer available
        // while the next one loads.
        initializationState = STATE_NONE;
        interstitialAdsManager.onClosed(this);
        InterstitialListener listener = interstitialAdsManager.getListener();
        if (listener != null) listener.onInterstitialClosed(adType, getName());
    }

    protected void click() {
        InterstitialListener listener = interstitialAdsManager.getListener();
        if (listener != null) listener.onInterstitialClicked(adType, getName());
    }

    protected void rewardComplete() {
        InterstitialListener listener = interstitialAdsManager.getListener();
        if (listener == null) return;
        // The currency name and amount come from the context's settings, not from the network.
        RewardedAdValues values = interstitialAdsManager.getWelviToContext().getCurrencySettings();
        listener.onRewardedCompleted(getName(), values.getCurrencyName(), values.getCurrencyAmount());
    }

    protected void showFailed() {
        interstitialAdsManager.onShowFailed(this);
        InterstitialListener listener = interstitialAdsManager.getListener();
        if (listener != null) listener.onInterstitialFailedToShow(adType);
    }

    protected void loadSuccess() {
        AdsATALog.i(String.format("==== %s Provider %s loaded", adType, getName()));
        initializationState = STATE_LOADED;
        // The state is set before the manager is told, so the loadNext inside onLoaded already
        // counts this ad toward the cache size.
        interstitialAdsManager.onLoaded(this);
    }

    protected void loadFail(String reason) {
        AdsATALog.i(String.format("==== %s Provider %s failed to load: %s", adType, getName(), reason));
        initializationState = STATE_FAILED;
        interstitialAdsManager.onLoadFailed(this);
    }

    protected void successInitRTBProvider() {
        // Bidding adapters report through the same load path.
        loadSuccess();
    }

    protected void failureInitRTBProvider(String reason) {
        loadFail(reason);
    }
}
