/*
 * Keeps one ordered provider list for a full-screen ad type and runs it as a waterfall.
 * createProviderPriorityLists rebuilds the list through the populate adapter, and
 * initializeAllProviders starts loading. Each provider reports its load result through onLoaded or
 * onLoadFailed, and both of them start the next providers. Shows go to the first available
 * provider, while onStarted, onShowFailed and onClosed keep track of the showing one, and a close
 * reloads that provider.
 */
package co.welvito.interstitialads;

import android.app.Activity;

import co.welvito.common.CacheSettings;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.common.WelviToContext;
import co.welvito.logger.AdsATALog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs the waterfall of one full-screen ad type: builds its providers in queue order, loads them
 * within the type's cache settings, and shows the first available one.
 */
public class InterstitialAdsManager {
    private final WelviToContext welviToContext;
    private final List<InterstitialProvider> providers = new ArrayList<>();
    /**
     * Providers already started in this round; only initializeAllProviders clears it, so loadNext
     * never starts one twice.
     */
    private final Set<InterstitialProvider> requested = new HashSet<>();
    /**
     * Providers started but not yet reported back; its size is compared with the thread limit.
     */
    private final Set<InterstitialProvider> loading = new HashSet<>();
    private String adType;
    private boolean initialized;
    private boolean initializationStarted;
    /**
     * Makes onFirstInterstitialLoad fire once per rebuilt list; it is reset in
     * createProviderPriorityLists, not when caching restarts.
     */
    private boolean firstLoadReported;
    /**
     * Switches the thread limit from nthreads0 to nthreads once any load ends.
     */
    private boolean firstLoadEnded;
    /**
     * The provider whose ad is on screen, set by onStarted and cleared by onShowFailed or
     * onClosed.
     */
    private InterstitialProvider showing;

    public InterstitialAdsManager(WelviToContext welviToContext) {
        this.welviToContext = welviToContext;
    }

    public WelviToContext getWelviToContext() {
        return welviToContext;
    }

    InterstitialListener getListener() {
        return welviToContext.getInterstitialListener();
    }

    /**
     * Stops the old providers, builds the providers of the type's queue in waterfall order and
     * starts caching when asked or when it was running.
     */
    public void createProviderPriorityLists(String adType, InterstitialAdProviderPopulateAdapter populate, boolean startCaching) {
        // Read before stop() clears it, so a rebuild while caching was running restarts caching on
        // the new list.
        boolean caching = initializationStarted;
        stop();
        this.adType = adType;
        providers.clear();
        firstLoadReported = false;
        // The adapter appends the providers in waterfall order; the list was just cleared, so only
        // the new queue remains.
        populate.populate(providers, this);
        initialized = true;
        if (startCaching || caching) {
            initializeAllProviders();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isInitializationStarted() {
        return initializationStarted;
    }

    public void initializeAllProviders() {
        initializationStarted = true;
        firstLoadEnded = false;
        // Clearing both sets lets every provider start again, including ones that failed in the
        // previous round.
        requested.clear();
        loading.clear();
        loadNext();
    }

    /**
     * Starts the next providers in waterfall order: nthreads0 at once until a first load ends,
     * nthreads afterwards, while fewer than cacheSize ads are loaded (0 = no bound).
     */
    private void loadNext() {
        Activity activity = welviToContext.getActivity();
        // The settings are looked up on each call, so a change in the context takes effect at the
        // next load result.
        CacheSettings cache = welviToContext.getWaterfallCacheSettings().get(adType);
        if (!initializationStarted || activity == null) return;
        // Missing settings become all zeros, meaning no thread limit and no cache bound: every
        // provider starts at once.
        if (cache == null) cache = new CacheSettings(0, 0, 0);
        for (InterstitialProvider provider : providers) {
            int threads = firstLoadEnded ? cache.getNthreads() : cache.getNthreads0();
            // && binds tighter than ||. Example: nthreads0 = 2, cacheSize = 1; the first two
            // providers start and the loop stops with two loading; once one loads, one ad is
            // available, so nothing more starts.
            if (threads > 0 && loading.size() >= threads || cache.getCacheSize() > 0 && countAvailable() >= cache.getCacheSize()) return;
            // add returns false for a provider already started this round, so the loop skips it.
            if (requested.add(provider)) {
                loading.add(provider);
                // The provider is marked loading before the call because an adapter that fails at
                // once calls back into onLoadFailed, which removes it and re-enters loadNext.
                provider.initializeProviderSDK(activity, null);
            }
        }
    }

    private int countAvailable() {
        int count = 0;
        for (InterstitialProvider provider : providers) {
            // Null zone, and shouldShow is not checked, so an ad its descriptor won't show still
            // counts toward the cache size.
            if (provider.isAvailable(null)) count++;
        }
        return count;
    }

    public void stop() {
        initializationStarted = false;
        for (InterstitialProvider provider : providers) {
            provider.stop();
        }
    }

    private boolean isAvailable(InterstitialProvider provider, String zone) {
        // A loaded ad is offered only if its descriptor's shouldShow also agrees.
        return provider.isAvailable(zone) && provider.getProvider().shouldShow();
    }

    public boolean isAvailable(String adType, String zone) {
        for (InterstitialProvider provider : providers) {
            if (isAvailable(provider, zone)) return true;
        }
        return false;
    }

    /**
     * Shows the first available provider in waterfall order, or reports a failed show.
     */
    public void showInterstitial(String adType, String zone) {
        for (InterstitialProvider provider : providers) {
            if (isAvailable(provider, zone)) {
                AdsATALog.i(String.format("==== %s show %s", adType, provider.getProvider().getProviderName()));
                // incShow counts the show before showAd runs, so it is counted even if the adapter
                // then reports a failed show.
                provider.getProvider().incShow();
                provider.showAd(zone);
                return;
            }
        }
        AdsATALog.i(String.format("==== %s no ad available", adType));
        InterstitialListener listener = getListener();
        if (listener != null) listener.onInterstitialFailedToShow(adType);
    }

    public void showInterstitial(String zone) {
        showInterstitial(adType, zone);
    }

    /**
     * The highest weight among the available providers, -1 when none is available.
     */
    public int getHighestAvailableWeight() {
        // Example: available providers with weights "5", "abc" and "3" give 5; "abc" counts as 0,
        // and -1 stays only when none is available.
        int weight = -1;
        for (InterstitialProvider provider : providers) {
            if (!isAvailable(provider, null)) continue;
            try {
                weight = Math.max(weight, Integer.parseInt(provider.getProvider().getProviderWeight()));
            } catch (NumberFormatException e) {
                weight = Math.max(weight, 0);
            }
        }
        return weight;
    }

    public boolean isShowing() {
        return showing != null;
    }

    public void dismiss() {
        // When no ad is on screen, nothing happens.
        if (showing != null) showing.dismiss();
    }

    public void updateProvidersSDK(ProviderUpdateAction action, Activity activity) {
        for (InterstitialProvider provider : providers) {
            provider.updateProviderSDK(action, activity);
        }
    }

    void onLoaded(InterstitialProvider provider) {
        loading.remove(provider);
        // Any result, success or failure, ends the first phase, so the thread limit switches to
        // nthreads.
        firstLoadEnded = true;
        InterstitialListener listener = getListener();
        if (!firstLoadReported) {
            firstLoadReported = true;
            if (listener != null) listener.onFirstInterstitialLoad(adType, provider.getProvider().getProviderName());
        }
        // A finished load frees a slot, so the waterfall goes on with the first provider not yet
        // requested.
        loadNext();
    }

    void onLoadFailed(InterstitialProvider provider) {
        loading.remove(provider);
        firstLoadEnded = true;
        loadNext();
    }

    void onStarted(InterstitialProvider provider) {
        showing = provider;
    }

    void onShowFailed(InterstitialProvider provider) {
        if (showing == provider) showing = null;
    }

    /**
     * After a close the provider loads its next ad.
     */
    void onClosed(InterstitialProvider provider) {
        // The provider is reloaded here and not through loadNext: it is already in requested, so
        // loadNext would skip it. After stop() no reload starts.
        if (showing == provider) showing = null;
        Activity activity = welviToContext.getActivity();
        if (initializationStarted && activity != null) {
            loading.add(provider);
            provider.initializeProviderSDK(activity, null);
        }
    }
}
