/*
 * Holds the shared state of one SDK instance. It creates its own per-format ad managers and keeps
 * provider descriptors and queues, targeting parameters, disabled provider formats, GDPR consent,
 * mute and reward currency settings. The host activity is held weakly, and setting it looks up the
 * plugin type from manifest meta-data unless a plugin is already known. prepareProviders applies a
 * server credentials response, and generateSessionId turns a format's provider queue into a
 * session id through the stored descriptors. pauseSession and resumeSession drive a session clock
 * that logs and restarts the session after a pause longer than 30 seconds.
 */
package co.welvito.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import co.welvito.adbanner.BannerAdsManager;
import co.welvito.ads.mediation.CredentialsResponse;
import co.welvito.ads.mediation.DefaultDependenciesFactory;
import co.welvito.ads.mediation.LogService;
import co.welvito.ads.mediation.RewardAdFormatConfig;
import co.welvito.ads.mediation.RewardSettings;
import co.welvito.ads.mediation.SdkLog;
import co.welvito.ads.mediation.SessionIdGenerator;
import co.welvito.init.WelviTo;
import co.welvito.interstitialads.InterstitialAdsManager;
import co.welvito.interstitialads.InterstitialListener;
import co.welvito.interstitialads.rewarded.RewardedAdValues;
import co.welvito.nativeads.NativeAdsManager;
import co.welvito.nativeads.OnNativeAdsAvailabilityListener;
import co.welvito.toolkit.ListExt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WelviToContext {
    /**
     * Maps a provider name to the formats switched off for it; only disableProvider adds to it.
     */
    private Map<String, List<String>> disabledProviders;
    private Map<String, String> targetingParams;
    /**
     * Providers in insertion order, each with its descriptors keyed by format; every lookup scans
     * it by name.
     */
    private List<ProviderItem> providersList;
    private WelviToSdkPlugin welvitoSdkPlugin;
    private String welvitoSdkKey;
    private WelviToPluginName pluginName;
    /**
     * A weak reference does not keep the activity from being collected. It starts empty, so
     * getActivity and getContext return null until setContext.
     */
    private WeakReference<Activity> contextRef;
    private InterstitialAdsManager interstitialAdsManager;
    private InterstitialAdsManager imageAdsManager;
    private InterstitialAdsManager videoAdsManager;
    private InterstitialAdsManager rewardedAdsManager;
    private NativeAdsManager nativeAdsManager;
    private BannerAdsManager bannerAdsManager;
    /**
     * Maps a format to its ordered provider names. getProvidersQueues returns this same map, so
     * changes made through it are seen by generateSessionId.
     */
    private Map<String, List<String>> providersQueues;
    private InterstitialListener interstitialListener;
    private OnNativeAdsAvailabilityListener onNativeAdsAvailabilityListener;
    /**
     * These three flags are boxed; their setters must not be given null, because the boolean
     * getters unbox them.
     */
    private Boolean isWaterFallInitialized = false;
    private Boolean isModerated = false;
    private Boolean isInHouseUsed = false;
    private RewardedAdValues currencySettings;
    private String adId;
    private boolean isGDPRApplicable;
    private GDPRUserConsent gdprUserConsent;
    private Map<String, CacheSettings> waterfallCacheSettings;
    private boolean mute;
    /**
     * Epoch milliseconds for the session clock; -1 means not set.
     */
    private long resumeTime;
    private long pauseTime;

    /**
     * The WelviTo argument is only checked for null and is not kept. Defaults are an empty
     * currency name with amount "0", UNDEFINED consent and unset session times.
     */
    public WelviToContext(WelviTo welviTo) {
        contextRef = new WeakReference<>(null);
        currencySettings = new RewardedAdValues("", "0");
        isGDPRApplicable = false;
        gdprUserConsent = GDPRUserConsent.UNDEFINED;
        mute = false;
        resumeTime = -1L;
        pauseTime = -1L;
        if (welviTo == null) {
            throw new IllegalArgumentException("WelviTo can't be null");
        }
        // Four separate InterstitialAdsManager instances, each given this context, so their state
        // is not shared.
        interstitialAdsManager = new InterstitialAdsManager(this);
        imageAdsManager = new InterstitialAdsManager(this);
        videoAdsManager = new InterstitialAdsManager(this);
        rewardedAdsManager = new InterstitialAdsManager(this);
        nativeAdsManager = new NativeAdsManager(this);
        bannerAdsManager = new BannerAdsManager(this);

        providersList = new ArrayList<>();
        providersQueues = new HashMap<>();
        targetingParams = new HashMap<>();
        disabledProviders = new HashMap<>();
        waterfallCacheSettings = new HashMap<>();
    }

    public InterstitialAdsManager getInterstitialAdsManager() {
        return interstitialAdsManager;
    }

    public InterstitialAdsManager getImageAdsManager() {
        return imageAdsManager;
    }

    public InterstitialAdsManager getVideoAdsManager() {
        return videoAdsManager;
    }

    public InterstitialAdsManager getRewardedAdsManager() {
        return rewardedAdsManager;
    }

    public NativeAdsManager getNativeAdsManager() {
        return nativeAdsManager;
    }

    public BannerAdsManager getBannerAdsManager() {
        return bannerAdsManager;
    }

    public void setInterstitialListener(InterstitialListener interstitialListener) {
        this.interstitialListener = interstitialListener;
    }

    public InterstitialListener getInterstitialListener() {
        return interstitialListener;
    }

    public void setOnNativeAdsAvailabilityListener(OnNativeAdsAvailabilityListener onNativeAdsAvailabilityListener) {
        this.onNativeAdsAvailabilityListener = onNativeAdsAvailabilityListener;
    }

    public OnNativeAdsAvailabilityListener getOnNativeAdsAvailabilityListener() {
        return onNativeAdsAvailabilityListener;
    }

    /**
     * Replaces the weak reference and then runs the meta-data lookup. If setPluginName already set
     * a plugin, the lookup does nothing.
     */
    public void setContext(Activity context) {
        this.contextRef = new WeakReference<Activity>(context);

        loadMetadata();
    }

    public void setPluginName(WelviToPluginName pluginName) {
        this.pluginName = pluginName;
        // pluginName must be non-null, because its value is read at once.
        welvitoSdkPlugin = WelviToSdkPlugin.fromName(pluginName.getValue());
    }

    public WelviToPluginName getPluginName() {
        return pluginName;
    }

    public Activity getActivity() {
        return contextRef.get();
    }

    public Context getContext() {
        return contextRef.get();
    }

    public String getSdkKey() {
        return welvitoSdkKey;
    }

    public void setSdkKey(String welvitoSdkKey) {
        this.welvitoSdkKey = welvitoSdkKey;
    }

    /**
     * Runs only with a live activity and no plugin yet. It first sets ANDROID, so any exception
     * below leaves that default. An explicit plugin name wins over the manifest key. A missing key
     * is logged and null is passed to fromName, and a missing meta-data bundle throws a
     * NullPointerException, which is caught and logged.
     */
    private void loadMetadata() {
        Activity context = contextRef.get();
        if (context != null && welvitoSdkPlugin == null) {
            welvitoSdkPlugin = WelviToSdkPlugin.ANDROID;

            try {
                String key = "welvito.sdk.plugin";

                String metaWelvitoSdk;
                if (pluginName != null) {
                    metaWelvitoSdk = pluginName.getValue();
                } else {
                    ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    Bundle metaData = applicationInfo.metaData;
                    metaWelvitoSdk = metaData.getString(key);
                }
                if (metaWelvitoSdk == null) {
                    Log.e("WelviToSDK", "Failed to load meta-data, NameNotFound: " + key);
                }
                welvitoSdkPlugin = WelviToSdkPlugin.fromName(metaWelvitoSdk);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("WelviToSDK", "Failed to load meta-data, NameNotFound: " + e.getMessage());
            } catch (NullPointerException e) {
                Log.e("WelviToSDK", "Failed to load meta-data, NullPointer: " + e.getMessage());
            } catch (RuntimeException e) {
                Log.e("WelviToSDK", "Failed to load meta-data, NullPointer: " + e.getMessage());
            } catch (Exception e) {
                Log.e("WelviToSDK", "Failed to load meta-data, NullPointer: " + e.getMessage());
            }
        }
    }

    /**
     * GDPR applicability and mute are overwritten on every call, and building the providers is
     * left to AdProviderConverter. Currency values are replaced only when the response has a
     * reward config; otherwise the earlier ones stay.
     */
    public void prepareProviders(CredentialsResponse response) {
        isGDPRApplicable = response.isGDPRApplicable();
        mute = response.isMute();
        AdProviderConverter converter = new AdProviderConverter(this);
        converter.convert(response);

        RewardAdFormatConfig rewardAdFormatConfig = response.getRewardAdFormatConfig();
        if (rewardAdFormatConfig != null) {
            RewardSettings settings = rewardAdFormatConfig.getSettings();
            this.currencySettings = new RewardedAdValues(settings.getCurrencyName(), settings.getCurrencyAmount());
        }
    }

    public RewardedAdValues getCurrencySettings() {
        return currencySettings;
    }

    public Map<String, List<String>> getProvidersQueues() {
        return providersQueues;
    }

    /**
     * Returns "" when the format has no queue. Otherwise each provider name maps to its
     * descriptor's id for this format, parsed as an int: a queue ["a","b"] with ids "3" and "7"
     * passes [3, 7]. A provider without a descriptor for this format maps to null, and a
     * non-numeric id throws NumberFormatException.
     */
    public String generateSessionId(final String adFormat) {
        List<String> providerNames = getProvidersQueues().get(adFormat);
        if (providerNames == null) return "";
        return SessionIdGenerator.generateSessionId(ListExt.map(providerNames, new ListExt.Mapper<String, Integer>() {
            @Override
            public Integer map(String provider) {
                AdProviderDTO descriptor = getProvider(provider, adFormat);
                if (descriptor == null) return null;
                return Integer.parseInt(descriptor.getProviderId());
            }
        }));
    }

    public static class ProviderItem {
        String name;
        Map<String, AdProviderDTO> types;
    }

    /**
     * Reuses the first item with the same name or appends a new one. A second descriptor for the
     * same provider and format replaces the first.
     */
    public void putProvider(String provider, String format, AdProviderDTO descriptor) {
        Map<String, AdProviderDTO> formats = null;

        for (ProviderItem p : providersList) {
            if (p.name.equals(provider)) {
                formats = p.types;
                break;
            }
        }

        if (formats == null) {
            formats = new HashMap<>();

            ProviderItem providerItem = new ProviderItem();
            providerItem.name = provider;
            providerItem.types = formats;

            providersList.add(providerItem);
        }

        formats.put(format, descriptor);
    }

    /**
     * Returns the provider's live format map, or null for an unknown name.
     */
    public Map<String, AdProviderDTO> getProvider(String provider) {

        Map<String, AdProviderDTO> formats = null;
        for (ProviderItem p : providersList) {
            if (p.name.equals(provider)) {
                formats = p.types;
                break;
            }
        }

        return formats;
    }

    /**
     * Returns null when either the provider or the format is unknown.
     */
    public AdProviderDTO getProvider(String provider, String format) {

        Map<String, AdProviderDTO> formats = null;
        for (ProviderItem p : providersList) {
            if (p.name.equals(provider)) {
                formats = p.types;
                break;
            }
        }

        if (formats != null) {
            return formats.get(format);
        }

        return null;
    }

    public void setTargetingParam(String key, String value) {
        targetingParams.put(key, value);
    }

    public String getTargetingParam(String key) {
        return targetingParams.get(key);
    }

    public Map<String, String> getTargetingParams() {
        return targetingParams;
    }

    /**
     * Each format is recorded once per provider; repeat calls change nothing.
     */
    public void disableProvider(String name, String format) {
        List<String> providers = disabledProviders.get(name);
        if (providers == null) {
            providers = new ArrayList<>();
            disabledProviders.put(name, providers);
        }
        if (!providers.contains(format)) {
            providers.add(format);
        }
    }

    /**
     * An unknown provider counts as enabled.
     */
    public boolean isProviderDisabled(String name, String format) {
        List<String> providers = disabledProviders.get(name);
        if (providers == null) return false;
        if (providers.contains(format)) {
            return true;
        }
        return false;
    }

    public boolean isWaterFallInitialized() {
        return isWaterFallInitialized;
    }

    public void setIsWaterFallInitialized(Boolean isWaterFallInitialized) {
        this.isWaterFallInitialized = isWaterFallInitialized;
    }

    public boolean isModerated() {
        return isModerated;
    }

    public void setIsModerated(Boolean isModerated) {
        this.isModerated = isModerated;
    }

    public Boolean isInHouseUsed() {
        return isInHouseUsed;
    }

    public void setIsInHouseUsed(Boolean isInHouseUsed) {
        this.isInHouseUsed = isInHouseUsed;
    }

    /**
     * Consent stays UNDEFINED until the first call; each call overwrites it.
     */
    public void setUserConsent(boolean userConsent) {
        gdprUserConsent = userConsent ? GDPRUserConsent.CONSENT : GDPRUserConsent.NOT_CONSENT;
    }

    /**
     * True only if the response marked GDPR applicable and the user answered either way.
     * Applicable with NOT_CONSENT gives true; applicable with no answer gives false.
     */
    public boolean isGDPRApplicable() {
        return isGDPRApplicable && gdprUserConsent != GDPRUserConsent.UNDEFINED;
    }

    public GDPRUserConsent getGdprUserConsent() {
        return gdprUserConsent;
    }

    public Map<String, CacheSettings> getWaterfallCacheSettings() {
        return waterfallCacheSettings;
    }

    public boolean isMute() {
        return mute;
    }

    /**
     * pauseTime is cleared only after the check, which needs it to measure the pause.
     */
    public void resumeSession() {
        checkNeedLogSessionTime();
        pauseTime = -1;
    }

    /**
     * Overwrites any earlier mark, so only the latest pause counts.
     */
    public void pauseSession() {
        pauseTime = new Date().getTime();
    }

    /**
     * Returns 0 before the first resume. While running it measures up to now; while paused it
     * measures up to the pause. For resume at 10000 and pause at 25500 it returns 15, because
     * integer division drops the remaining 500 ms.
     */
    public long getSessionTimeSec() {
        if (resumeTime == -1) return 0;
        if (pauseTime == -1) {
            return (new Date().getTime() - resumeTime) / 1000;
        } else {
            return (pauseTime - resumeTime) / 1000;
        }
    }

    /**
     * The first resume starts the clock. A short pause moves resumeTime forward by its length, so
     * paused time is not counted: with resume at 0, pause at 60000 and resume at 80000, resumeTime
     * becomes 20000 and the session reads 60 s. A resume with no pause recorded changes nothing.
     */
    private void checkNeedLogSessionTime() {
        long now = new Date().getTime();
        boolean isResumeSet = resumeTime != -1, isPauseSet = pauseTime != -1;

        long pausedDiffTime = isPauseSet
                ? now - pauseTime
                : 0;

        // pauses up to 30 seconds keep the session going; longer ones end it and start a new one
        if (isResumeSet && isPauseSet && pausedDiffTime <= 30000L) {
            resumeTime += pausedDiffTime;
        } else if (isResumeSet && isPauseSet && pausedDiffTime > 30000L) {
            // The session time is read while pauseTime is still set and before resumeTime
            // restarts, so it covers the ended session from resume to pause.
            sendLog(new SdkLog.Builder()
                    .format("banner")
                    .waterfallIndex(-91)
                    .errorCode(73628)
                    .sessionTime(getSessionTimeSec())
                    .build());
            resumeTime = new Date().getTime();
        } else if (!isResumeSet) {
            resumeTime = new Date().getTime();
        }
    }

    /**
     * Without a log service, the log is dropped.
     */
    private void sendLog(SdkLog log) {
        LogService logService = DefaultDependenciesFactory.logService();
        if (logService == null) return;

        logService.send(log);
    }

}
