package co.welvito.init;

import android.app.Activity;
import android.content.Context;

import co.welvito.adbanner.WelviToBanner;
import co.welvito.ads.mediation.CredentialsService;
import co.welvito.ads.mediation.DefaultDependenciesFactory;
import co.welvito.ads.mediation.DependenciesFactory;
import co.welvito.ads.mediation.StatService;
import co.welvito.ads.rtb.AudioAd;
import co.welvito.common.WelviToContext;
import co.welvito.common.WelviToPluginName;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.common.TypeConverter;
import co.welvito.common.Utilities;
import co.welvito.interstitialads.InterstitialAdTest;
import co.welvito.interstitialads.InterstitialAdsManager;
import co.welvito.interstitialads.InterstitialListener;
import co.welvito.interstitialads.rewarded.RewardedAdValues;
import co.welvito.logger.AdsATALog;
import co.welvito.logger.LogEventListener;
import co.welvito.nativeads.WelviToNative;
import co.welvito.nativeads.OnNativeAdsAvailabilityListener;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Class designed to manage to call to different API for sdk behavior.
 */
public final class WelviTo implements AdType {

    /**
     * Ad type mask corresponding to the image interstitial ad type.
     */
    public static final int MASK_IMAGE = 1;
    /**
     * Ad type mask corresponding to the video interstitial ad type.
     */
    public static final int MASK_VIDEO = 2;
    /**
     * Ad type mask corresponding to the interstitial ad type.
     */
    public static final int MASK_INTERSTITIAL = 4;
    /**
     * Ad type mask corresponding to the rewarded ad type.
     */
    public static final int MASK_REWARDED = 8;
    /**
     * Ad type mask corresponding to the native ad type.
     */
    public static final int MASK_NATIVE = 16;
    /**
     * Ad type mask corresponding to the banner ad type.
     */
    public static final int MASK_BANNER = 32;
    /**
     * Ad type mask corresponding to the audio ad type.
     */
    public static final int MASK_AUDIO = 64;
    /**
     * The SDK version.
     */
    public static final String VERSION = "1.12.0";
    private static volatile WelviTo welvitoInstance;
    /**
     * Boxed flag read by isTestModeEnabled(), which unboxes it, so setTestMode must not be given
     * null. It is static, so it survives destroy() and applies to the next instance too.
     */
    private static Boolean isTestModeEnabled = false;
    private WelviToContext welvitoContext;
    private AdTypeInitializer adTypeInitializer;
    private DependenciesFactory dependenciesFactory;
    private boolean resumed = false;

    private WelviTo() {
        // The context is created with the instance and keeps a reference back to it.
        welvitoContext = new WelviToContext(this);
    }

    /**
     * The banner is only checked for null. Every banner gets the same shared singleton context,
     * and calling this creates the instance if it does not exist yet.
     */
    public static WelviToContext getWelviToContextForBanner(WelviToBanner welvitoBanner) {
        if (welvitoBanner == null) {
            throw new IllegalArgumentException("welvitoBanner can't be null");
        }

        return getInstance().getWelviToContext();
    }

    /**
     * Method to get the only sdk instance.
     *
     * @return the sdk instance.
     */
    private static WelviTo getInstance() {
        // Double-checked creation: read the field once without locking, then re-read it under the
        // class lock so that racing callers share a single instance.
        WelviTo result = welvitoInstance;
        if (result == null) {
            synchronized (WelviTo.class) {
                result = welvitoInstance;
                if (result == null) {
                    welvitoInstance = result = new WelviTo();
                }
            }
        }
        return result;
    }

    /**
     * Get the sdk context
     *
     * @return the actual context of this sdk instance.
     */
    public WelviToContext getWelviToContext() {
        return welvitoContext;
    }

    /////////////////////////////////////////////////////////////////////////////////
    //  PUBLIC SDK INITIALIZATION
    /////////////////////////////////////////////////////////////////////////////////

    /**
     * Initializes the sdk with one or more ad types and begins cache. This method must be called within an Activity.
     *
     * @param activity the desired Activity.
     * @param sdkKey   the desired sdk key.
     * @param adTypes  the selected ad types for initialization. If you want to use two or more ad types join them using the bar sign('|').
     *                 Examples:
     *                 In case you want to use image ads, initialize the api passing {@link WelviTo#MASK_IMAGE} as the last param.
     *                 In case you want to use both banner ad and video ad, initialize the api passing {@link WelviTo#MASK_BANNER} | {@link WelviTo#MASK_VIDEO} as the last param.
     */
    public static void initializeSDK(Activity activity, String sdkKey, int adTypes) {
        // Caching starts immediately by default, and no initialization listener is attached.
        initializeSDK(activity, sdkKey, adTypes, true);
    }

    /**
     * Initializes the sdk with one or more ad types and begins cache. This method must be called within an Activity.
     *
     * @param activity the desired Activity.
     * @param sdkKey   the desired sdk key.
     * @param adTypes  the selected ad types for initialization as strings.
     */
    public static void initializeSDK(Activity activity, String sdkKey, String... adTypes) {
        // String type names are folded into the same bit mask used by the int overloads.
        initializeSDK(activity, sdkKey, TypeConverter.getMaskFromTypes(adTypes));
    }

    /**
     * Initializes the sdk with one or more ad types and begins cache. This method must be called within an Activity.
     *
     * @param activity                    the desired Activity.
     * @param sdkKey                      the desired sdk key.
     * @param adTypes                     the selected ad types for initialization. If you want to use two or more ad types join them using the bar sign('|').
     *                                    Examples:
     *                                    In case you want to use image ads, initialize the api passing {@link WelviTo#MASK_IMAGE} as the last param.
     *                                    In case you want to use both banner ad and video ad, initialize the api passing {@link WelviTo#MASK_BANNER} | {@link WelviTo#MASK_VIDEO} as the last param.
     * @param welviToInitializationListener a callback to notify on sdk initialization success or error
     */
    public static void initializeSDK(Activity activity, String sdkKey, int adTypes, WelviToInitializationListener welviToInitializationListener) {
        initializeSDK(activity, sdkKey, adTypes, true, welviToInitializationListener);
    }

    /**
     * Initializes the sdk with one or more ad types and an optional cache flag.
     * Caching for each ad type can be started or stopped later on execution. This method must be called within an Activity.
     *
     * @param activity              the desired Activity.
     * @param sdkKey                the desired sdk key.
     * @param adTypes               the selected ad types for initialization. If you want to use two or more ad types join them using the bar sign('|').
     *                              Examples:
     *                              In case you want to use image ads, initialize the api passing {@link WelviTo#MASK_IMAGE} as the last param.
     *                              In case you want to use both banner ad and video ad, initialize the api passing {@link WelviTo#MASK_BANNER} | {@link WelviTo#MASK_VIDEO} as the last param.
     * @param startCachingImmediately the caching status at the end of the initialization process.
     */
    public static void initializeSDK(Activity activity, String sdkKey, int adTypes, boolean startCachingImmediately) {
        // No initialization listener is attached.
        initializeSDK(activity, sdkKey, adTypes, startCachingImmediately, null);
    }

    /**
     * Initializes the sdk with one or more ad types and an optional cache flag.
     * Caching for each ad type can be started or stopped later on execution.
     * This method must be called within an Activity.
     *
     * @param activity                    the desired Activity.
     * @param sdkKey                      the desired sdk key.
     * @param adTypes                     the selected ad types for initialization. If you want to use two or more ad types join them using the bar sign('|').
     *                                    Examples:
     *                                    In case you want to use image ads, initialize the api passing {@link WelviTo#MASK_IMAGE} as the last param.
     *                                    In case you want to use both banner ad and video ad, initialize the api passing {@link WelviTo#MASK_BANNER} | {@link WelviTo#MASK_VIDEO} as the last param.
     * @param startCachingImmediately     the caching status at the end of the initialization process.
     * @param welviToInitializationListener a callback to notify on sdk initialization success or error
     */
    public static void initializeSDK(Activity activity, String sdkKey, int adTypes, boolean startCachingImmediately, WelviToInitializationListener welviToInitializationListener) {
        getInstance().initialize(activity, sdkKey, adTypes, startCachingImmediately, welviToInitializationListener);
    }

    /**
     * Initializes the sdk on the UI thread with the selected ad types and an optional cache flag,
     * then resumes the session.
     *
     * @param activity                    the desired Activity.
     * @param sdkKey                      the desired sdk key.
     * @param adTypes                     the selected ad types mask.
     * @param startCachingImmediately     the caching status at the end of the initialization process.
     * @param welvitoInitializationListener a callback to notify on sdk initialization success or error
     */
    private void initialize(final Activity activity, final String sdkKey, final int adTypes, final boolean startCachingImmediately, final WelviToInitializationListener welvitoInitializationListener) {
        // All setup runs on the UI thread, so initializeSDK returns before any of it has happened.
        // The activity is stored through setContext, while the factory and the initializer receive
        // the application context.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                welvitoContext.setSdkKey(sdkKey);
                welvitoContext.setContext(activity);
                Context appContext = activity.getApplicationContext();
                dependenciesFactory = new DefaultDependenciesFactory(appContext, sdkKey, welvitoContext.getPluginName());

                CredentialsService credentialsService = dependenciesFactory.getCredentialsService();
                StatService statService = dependenciesFactory.getStatService();

                adTypeInitializer = new AdTypeInitializer(WelviTo.this, appContext, credentialsService, statService);
                // The listener is attached before initializeSDK so that callbacks raised during
                // initialization reach it.
                adTypeInitializer.setInitializationListener(welvitoInitializationListener);
                adTypeInitializer.initializeSDK(activity, adTypes, startCachingImmediately);
                // The first resume runs the full onResume, which sets the context, resumes the
                // session and sends RESUME to providers. When already resumed, only the session
                // restarts, so providers are not notified twice.
                if (!getInstance().resumed) {
                    onResume(activity);
                } else {
                    getInstance().getWelviToContext().resumeSession();
                }
            }
        });
    }

    /**
     * Starts the cache queue to be filled for each initialized sdk ad type whose caching has not started yet.
     */
    public static void startCaching() {
        if (!isSDKInitialized()) {
            // Without an instance or a current activity, the request is dropped silently.
            return;
        }
        final WelviToContext welviToContext = getInstance().getWelviToContext();
        final Activity activity = welviToContext.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InterstitialAdsManager interstitialManager = welviToContext.getInterstitialAdsManager();
                // Only managers that are initialized but not yet started are kicked off, so
                // repeated calls do not restart providers already caching.
                if (interstitialManager.isInitialized() && !interstitialManager.isInitializationStarted()) {
                    interstitialManager.initializeAllProviders();
                }
                InterstitialAdsManager imageManager = welviToContext.getImageAdsManager();
                if (imageManager.isInitialized() && !imageManager.isInitializationStarted()) {
                    imageManager.initializeAllProviders();
                }
                InterstitialAdsManager videoManager = welviToContext.getVideoAdsManager();
                if (videoManager.isInitialized() && !videoManager.isInitializationStarted()) {
                    videoManager.initializeAllProviders();
                }
                InterstitialAdsManager rewardedManager = welviToContext.getRewardedAdsManager();
                if (rewardedManager.isInitialized() && !rewardedManager.isInitializationStarted()) {
                    rewardedManager.initializeAllProviders();
                }
            }
        });
    }

    /**
     * Stops the cache queue to be filled for each initialized sdk ad type.
     */
    public static void stopCaching() {
        if (!isSDKInitialized()) {
            // Without an instance or a current activity, the request is dropped silently.
            return;
        }
        final WelviToContext welviToContext = getInstance().getWelviToContext();
        final Activity activity = welviToContext.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InterstitialAdsManager interstitialManager = welviToContext.getInterstitialAdsManager();
                // Stopping applies to every initialized manager, whether or not caching was
                // started.
                if (interstitialManager.isInitialized()) {
                    interstitialManager.stop();
                }
                InterstitialAdsManager imageManager = welviToContext.getImageAdsManager();
                if (imageManager.isInitialized()) {
                    imageManager.stop();
                }
                InterstitialAdsManager videoManager = welviToContext.getVideoAdsManager();
                if (videoManager.isInitialized()) {
                    videoManager.stop();
                }
                InterstitialAdsManager rewardedManager = welviToContext.getRewardedAdsManager();
                if (rewardedManager.isInitialized()) {
                    rewardedManager.stop();
                }
            }
        });
    }

    /**
     * Checks if the cache process is started or not.
     *
     * @return if the cache is started.
     */
    public static boolean isCachingStarted() {
        // Without an instance, caching is reported as not started.
        if (!isSDKInitialized()) {
            return false;
        }
        // Starts true and ANDs in only initialized managers. If none is initialized, the result is
        // true. If image is started but video is not, it is false.
        boolean result = true;
        WelviToContext welviToContext = getInstance().getWelviToContext();
        InterstitialAdsManager interstitialManager = welviToContext.getInterstitialAdsManager();
        if (interstitialManager.isInitialized()) {
            result = result & interstitialManager.isInitializationStarted();
        }
        InterstitialAdsManager imageManager = welviToContext.getImageAdsManager();
        if (imageManager.isInitialized()) {
            result = result & imageManager.isInitializationStarted();
        }
        InterstitialAdsManager videoManager = welviToContext.getVideoAdsManager();
        if (videoManager.isInitialized()) {
            result = result & videoManager.isInitializationStarted();
        }
        InterstitialAdsManager rewardedManager = welviToContext.getRewardedAdsManager();
        if (rewardedManager.isInitialized()) {
            result = result & rewardedManager.isInitializationStarted();
        }
        return result;
    }

    /**
     * Sets a key-value pair into the sdk targeting configuration.
     *
     * @param key   the configuration key.
     * @param value its corresponding value.
     */
    public static void setTargetingParam(String key, String value) {
        getInstance().getWelviToContext().setTargetingParam(key, value);
    }

    /**
     * Enables or disables logging display.
     *
     * @param logEnabled the flag that determines if the logs should be enabled or not.
     */
    public static void setLogging(boolean logEnabled) {
        // A global switch that affects every AdsATALog call in the process, not just this
        // instance.
        AdsATALog.logEnabled = logEnabled;
    }

    /**
     * Sets a listener to receive all the logs from WelviTo SDK.
     *
     * @param logEventListener the log event listener
     */
    public static void setLogEventListener(LogEventListener logEventListener) {
        AdsATALog.setLogEventListener(logEventListener);
    }

    /**
     * Checks is the SDK was initialized or not
     *
     * @return is the SDK initialized
     */
    public static boolean isSDKInitialized() {
        // This is true as soon as any call has gone through getInstance(), such as
        // setTargetingParam or onResume, not only after initializeSDK. It turns false again after
        // destroy().
        return welvitoInstance != null;
    }

    /**
     * Checks if the logging is enabled or not
     *
     * @return if the AdsATALog is enabled
     */
    public static boolean isLoggingEnabled() {
        return AdsATALog.logEnabled;
    }

    /**
     * Disables the usage of the indicated adnetworks for the given ad types.
     *
     * @param adTypes  the corresponding ad types for the indicated providers or a mix between different ad types separated by the bar sign('|'). The types to select are {@link WelviTo#MASK_IMAGE}, {@link WelviTo#MASK_VIDEO}, {@link WelviTo#MASK_INTERSTITIAL}, {@link WelviTo#MASK_REWARDED}, {@link WelviTo#MASK_NATIVE} and {@link WelviTo#MASK_BANNER}.
     *                 Example:
     *                 In case you want to disable a network for video and rewarded, disable it passing {@link WelviTo#MASK_VIDEO} | {@link WelviTo#MASK_REWARDED} as the first param.
     * @param adNetworks the adnetworks to disable.
     */
    public static void disableAdNetwork(int adTypes, String... adNetworks) {
        // Each network is disabled under every type whose bit is set. For example, MASK_VIDEO |
        // MASK_REWARDED = 2 | 8 = 10 disables it under "video" and "reward". MASK_AUDIO has no
        // branch here and is ignored, and an empty network list does nothing.
        for (String adNetwork : adNetworks) {
            if ((adTypes & MASK_IMAGE) == MASK_IMAGE) {
                getInstance().getWelviToContext().disableProvider("image", adNetwork);
            }
            if ((adTypes & MASK_VIDEO) == MASK_VIDEO) {
                getInstance().getWelviToContext().disableProvider("video", adNetwork);
            }
            if ((adTypes & MASK_INTERSTITIAL) == MASK_INTERSTITIAL) {
                getInstance().getWelviToContext().disableProvider("interstitial", adNetwork);
            }
            if ((adTypes & MASK_REWARDED) == MASK_REWARDED) {
                getInstance().getWelviToContext().disableProvider("reward", adNetwork);
            }
            if ((adTypes & MASK_NATIVE) == MASK_NATIVE) {
                getInstance().getWelviToContext().disableProvider("native", adNetwork);
            }
            if ((adTypes & MASK_BANNER) == MASK_BANNER) {
                getInstance().getWelviToContext().disableProvider("banner", adNetwork);
            }
        }
    }

    /**
     * Shows an interstitial for the given ad type.
     *
     * @param adType the type of interstitial to show. The interstitial must have been initialized in {@link #initializeSDK(Activity, String, int, boolean, WelviToInitializationListener)} or {@link #initializeSDK(Activity, String, String...)}
     *               for the corresponding ad type when the sdk was initialized.
     *               In case you want to show the interstitial for two different ad types use {@link #showInterstitialAd()}.
     */
    public static void showInterstitialAd(final String adType) {
        // A null zone means no particular zone.
        showInterstitialAd(adType, null);
    }

    /**
     * Shows an interstitial for the given ad type and zone.
     *
     * @param adType the type of interstitial to show. The interstitial must have been initialized in {@link #initializeSDK(Activity, String, int, boolean, WelviToInitializationListener)}.
     * @param zone   the desired zone to show the ad. It could be null or empty string.
     */
    public static void showInterstitialAd(final String adType, final String zone) {
        // With no context, no network connection or no activity, nothing is shown and no callback
        // is made.
        Context appContext = getInstance().getWelviToContext().getContext();
        if (appContext == null) {
            return;
        }
        // Availability is not checked here; the chosen manager decides what happens when nothing
        // is cached.
        if (!Utilities.isNetworkConnected(appContext)) {
            return;
        }
        final WelviToContext welviToContext = getInstance().getWelviToContext();
        final Activity activity = welviToContext.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Test mode replaces mediation entirely. displayTestAd handles only "image",
                // "video" and "reward", so other types show nothing.
                if (isTestModeEnabled()) {
                    displayTestAd(activity, adType);
                    return;
                }
                // "reward" always goes to the rewarded manager without an initialization check.
                // "image" and "video" use their own manager only when it is initialized;
                // otherwise, like every other type, they go to the combined interstitial manager.
                if (adType.equals("reward")) {
                    welviToContext.getRewardedAdsManager().showInterstitial(adType, zone);
                } else if (adType.equals("image") && welviToContext.getImageAdsManager().isInitialized()) {
                    welviToContext.getImageAdsManager().showInterstitial(adType, zone);
                } else if (adType.equals("video") && welviToContext.getVideoAdsManager().isInitialized()) {
                    welviToContext.getVideoAdsManager().showInterstitial(adType, zone);
                } else {
                    welviToContext.getInterstitialAdsManager().showInterstitial(adType, zone);
                }
            }
        });
    }

    /**
     * Show an interstitial ad for both the image and video ad types according to the weight.
     */
    public static void showInterstitialAd() {
        // Equivalent to showing for no particular zone.
        showInterstitialAdForZone(null);
    }

    /**
     * Show an interstitial ad for the given zone for both the image and video ad types according to the weight.
     *
     * @param zone the desired zone to show the ad.
     */
    public static void showInterstitialAdForZone(final String zone) {
        // This check runs on the calling thread, before the context and network checks.
        Utilities.checkActivityLifeCycleSync();
        Context appContext = getInstance().getWelviToContext().getContext();
        if (appContext == null) {
            return;
        }
        if (!Utilities.isNetworkConnected(appContext)) {
            return;
        }
        final WelviToContext welviToContext = getInstance().getWelviToContext();
        final Activity activity = welviToContext.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (isTestModeEnabled()) {
                    displayTestAd(activity, "image");
                    return;
                }

                // A combined interstitial setup takes precedence over separate image and video
                // managers.
                if (welviToContext.getInterstitialAdsManager().isInitialized()) {
                    welviToContext.getInterstitialAdsManager().showInterstitial(zone);
                } else {
                    InterstitialAdsManager imageManager = welviToContext.getImageAdsManager();
                    InterstitialAdsManager videoManager = welviToContext.getVideoAdsManager();
                    int weightImage = imageManager.getHighestAvailableWeight();
                    int weightVideo = videoManager.getHighestAvailableWeight();
                    boolean imageInitialized = imageManager.isInitialized();
                    boolean videoInitialized = videoManager.isInitialized();
                    // Image and video managers are used only when the combined interstitial
                    // manager is not initialized. The weights come from each manager's highest
                    // available provider: with both initialized the heavier one shows, video on a tie.
                    if (imageInitialized && videoInitialized && weightImage > weightVideo || imageInitialized && !videoInitialized) {
                        imageManager.showInterstitial("image", zone);
                    } else if (videoInitialized) {
                        videoManager.showInterstitial("video", zone);
                    } else {
                        // Reached only when neither the image nor the video manager is
                        // initialized, so the combined manager gets the call even though it is not
                        // initialized either.
                        welviToContext.getInterstitialAdsManager().showInterstitial(zone);
                    }
                }
            }
        });
    }

    /**
     * Loads a native ad.
     *
     * @param activity     the desired activity.
     * @param adLoadListener a callback to notify of the ad downloading
     */
    public static void loadNativeAd(Activity activity, WelviToNative.AdLoadListener adLoadListener) {
        // The cast selects the Context overload; without it, this call would resolve back to
        // itself.
        loadNativeAd((Context) activity, adLoadListener);
    }

    /**
     *
     * Loads a single native ad.
     *
     * @param context the desired context
     * @param adLoadListener a callback to notify of the ad downloading
     */
    public static void loadNativeAd(Context context, WelviToNative.AdLoadListener adLoadListener) {
        // A single ad, not limited to the network's own ads, loaded from the server.
        int adCount = 1;
        boolean forceProvider = false;
        boolean loadFromServer = true;
        getInstance().getWelviToContext().getNativeAdsManager().loadAd(context, adCount, forceProvider, loadFromServer, adLoadListener);
    }

    /**
     *
     * Loads native ads.
     * @param context the desired context
     * @param adCount the number of ads to download
     * @param forceProvider true if the ads to download should be only the provided by the network
     * @param loadFromServer true if the ads are downloaded from the server
     * @param adLoadListener a callback to notify of the download success or error
     */
    public static void loadNativeAd(Context context, int adCount, boolean forceProvider, boolean loadFromServer, WelviToNative.AdLoadListener adLoadListener) {
        // The arguments are passed through unchanged; the native ads manager decides what a count
        // of zero or less means.
        getInstance().getWelviToContext().getNativeAdsManager().loadAd(context, adCount, forceProvider, loadFromServer, adLoadListener);
    }

    /**
     * Checks if an ad is available for the given ad type.
     *
     * @param adType the type of interstitial to check. The interstitial must have been initialized in {@link #initializeSDK(Activity, String, int, boolean, WelviToInitializationListener)} or {@link #initializeSDK(Activity, String, String...)}.
     *               <p>
     *               When checking for image or video ad, the availability also checks for the provider to ensure that it is initialized for the given ad type.
     * @return whether there is an interstitial ad available for the provided ad type
     */
    public static boolean isAvailableAd(final String adType) {
        // A null zone means no particular zone.
        return isAvailableAd(adType, null);
    }


    /**
     * Checks if an ad is available for the given ad type and zone.
     *
     * @param adType the type of interstitial to check. The interstitial must have been initialized in {@link #initializeSDK(Activity, String, int, boolean, WelviToInitializationListener)}.
     * @param zone   the desired zone to show the ad. It could be null or empty string.
     * @return whether there is a zone+interstitial ad available for the provided ad type
     */
    public static boolean isAvailableAd(final String adType, final String zone) {
        final WelviToContext welviToContext = getInstance().getWelviToContext();
        // The availability check runs on the UI thread while the caller blocks in get(). When the
        // caller is already on the UI thread, runOnUiThread runs the task at once, so get() does
        // not wait on itself.
        FutureTask<Boolean> task = new FutureTask<>(new Callable<Boolean>() {

            @Override
            public Boolean call() throws Exception {
                // Order matters. "reward" is checked first. "interstitial" goes to the video
                // manager, then the image manager, only while the combined interstitial manager is
                // not initialized. Video is checked before image. Anything unmatched falls to the
                // combined manager, banner or native, and unknown types give false.
                if (adType.equals("reward")) {
                    return welviToContext.getRewardedAdsManager().isAvailable(adType, zone);
                } else if ((adType.equals("video") || (adType.equals("interstitial") && !welviToContext.getInterstitialAdsManager().isInitialized())) && welviToContext.getVideoAdsManager().isInitialized()) {
                    return welviToContext.getVideoAdsManager().isAvailable(adType, zone);
                } else if ((adType.equals("image") || (adType.equals("interstitial") && !welviToContext.getInterstitialAdsManager().isInitialized())) && welviToContext.getImageAdsManager().isInitialized()) {
                    return welviToContext.getImageAdsManager().isAvailable(adType, zone);
                } else if (adType.equals("interstitial") || adType.equals("video") || adType.equals("image")) {
                    return welviToContext.getInterstitialAdsManager().isAvailable(adType, zone);
                } else if (adType.equals("banner")) {
                    return WelviToBanner.isBannerAvailable();
                } else if (adType.equals("native")) {
                    return welviToContext.getNativeAdsManager().isInitialized();
                } else {
                    return false;
                }
            }
        });
        // Without an activity the task is never posted, so the method answers false instead of
        // blocking forever in get().
        Activity activity = welviToContext.getActivity();
        if (activity == null) {
            return false;
        }
        activity.runOnUiThread(task);
        try {
            return task.get();
        } catch (InterruptedException | ExecutionException e) {
            return false;
        }
    }

    /**
     * Sets a listener to receive interstitial lifecycle callbacks.
     *
     * @param listener the listener for receiving interstitial lifecycle callbacks.
     */
    public static void setInterstitialListener(InterstitialListener listener) {
        // The listener is stored on the context and is lost if destroy() creates a new instance
        // later.
        getInstance().getWelviToContext().setInterstitialListener(listener);
    }

    /**
     * Sets a listener to receive the native ads availability callbacks
     *
     * @param onNativeAdsAvailabilityListener the listener for receiving the native ads availability callbacks
     */
    public static void setNativeAdsAvailabilityListener(OnNativeAdsAvailabilityListener onNativeAdsAvailabilityListener) {
        // The listener is stored on the context and is lost if destroy() creates a new instance
        // later.
        getInstance().getWelviToContext().setOnNativeAdsAvailabilityListener(onNativeAdsAvailabilityListener);
    }

    /**
     * Enable or disable test mode. When enabled, test ads are displayed instead of the mediated interstitials.
     *
     * @param testModeEnable true to enable test mode display, false otherwise.
     */
    public static void setTestMode(Boolean testModeEnable) {
        // Takes effect on the next show call. Test ads do not depend on mediation having finished
        // initializing.
        isTestModeEnabled = testModeEnable;
    }

    /**
     * Verify if test mode is enable or not.
     *
     * @return true if test mode is enable, false otherwise.
     */
    public static boolean isTestModeEnabled() {
        return isTestModeEnabled;
    }

    private static void displayTestAd(Activity activity, final String adType) {
        // Test ads are told whether the waterfall is configured and whether moderation applies.
        boolean isMediationConfigured = getInstance().getWelviToContext().isWaterFallInitialized();
        boolean isModerated = getInstance().getWelviToContext().isModerated();

        if (adType.equals("image")) {
            InterstitialAdTest.displayTestImage(activity, isMediationConfigured, isModerated);
        }
        if (adType.equals("video")) {
            InterstitialAdTest.displayTestVideo(activity, isMediationConfigured, isModerated);
        }
        if (adType.equals("reward")) {
            InterstitialAdTest.displayTestRewarded(activity, isMediationConfigured, isModerated);
        }
    }

    /**
     * Notifies the initialized providers that the activity was paused and pauses the session.
     * It is important to call this method inside the Activity's onPause method.
     *
     * @param activity from where this event was triggered.
     */
    public static void onPause(Activity activity) {
        // Clearing the flag lets the next onResume send RESUME to providers again.
        getInstance().updateProvidersSDK(ProviderUpdateAction.PAUSE, activity);
        // The session is paused even when no manager is initialized.
        getInstance().getWelviToContext().pauseSession();
        getInstance().resumed = false;
    }

    /**
     * Sets the activity as the current context, resumes the session and, if not resumed yet,
     * notifies the initialized providers that the activity was resumed.
     * Should be called inside the Activity's onResume method.
     *
     * @param activity from where this event was triggered.
     */
    public static void onResume(Activity activity) {
        // The context and the session are updated on every call. Providers get RESUME only once
        // per pause or destroy cycle, guarded by the resumed flag.
        getInstance().getWelviToContext().setContext(activity);
        getInstance().getWelviToContext().resumeSession();
        if (getInstance().resumed) {
            return;
        }
        // The flag is set before notifying providers, so a nested onResume during notification
        // returns early.
        getInstance().resumed = true;
        Utilities.onResume();
        getInstance().updateProvidersSDK(ProviderUpdateAction.RESUME, activity);
    }

    /**
     * Notifies the initialized providers that the activity is being destroyed and pauses the session.
     * In order to release the sdk use destroy() at the end of application lifecycle.
     * Should be called inside the Activity's onDestroy method.
     *
     * @param activity from where this event was triggered.
     */
    public static void onDestroy(Activity activity) {
        // DESTROY is sent only to initialized managers. The instance itself stays; destroy()
        // releases it.
        getInstance().updateProvidersSDK(ProviderUpdateAction.DESTROY, activity);
        // The session is paused even when no manager is initialized.
        getInstance().getWelviToContext().pauseSession();
        getInstance().resumed = false;
    }

    /**
     * Stops caching and releases the sdk instance.
     */
    public static void destroy() {
        if (!isSDKInitialized()) {
            return;
        }
        // stopCaching posts its work to the UI thread. That runnable already holds this instance's
        // context, so it still stops these managers after the field is cleared below.
        stopCaching();
        // The next getInstance() call builds a fresh WelviTo with a new WelviToContext and resumed =
        // false.
        welvitoInstance = null;
    }

    /**
     * Retrieves the rewarded advertisement settings.
     *
     * @return the rewarded ad values.
     */
    public static RewardedAdValues getRewardedAdValues() {
        // Creates the instance if needed; the values come from the current context.
        return getInstance().getWelviToContext().getCurrencySettings();
    }

    /**
     * Sets the user consent.
     *
     * @param userConsent the user consent.
     */
    public static void setUserConsent(boolean userConsent) {
        // Stored on the context, which is replaced when destroy() is followed by a new instance.
        getInstance().getWelviToContext().setUserConsent(userConsent);
    }

    /**
     * Dismiss third party ads that are showing, this must be called carefully, specially for video ones.
     * This will hide any video that is showing in a inconvenient way so a wrong execution could leave the application in a weird state.
     */
    public static void hideInterstitial() {
        // Runs on the calling thread and dismisses every manager that reports an ad showing, not
        // just the first one.
        if (getInstance().getWelviToContext().getInterstitialAdsManager().isShowing()) {
            getInstance().getWelviToContext().getInterstitialAdsManager().dismiss();
        }

        if (getInstance().getWelviToContext().getImageAdsManager().isShowing()) {
            getInstance().getWelviToContext().getImageAdsManager().dismiss();
        }

        if (getInstance().getWelviToContext().getVideoAdsManager().isShowing()) {
            getInstance().getWelviToContext().getVideoAdsManager().dismiss();
        }

        if (getInstance().getWelviToContext().getRewardedAdsManager().isShowing()) {
            getInstance().getWelviToContext().getRewardedAdsManager().dismiss();
        }
    }

    public static AudioAd createAudioAd() {
        // Audio ads need an instance; unlike most entry points, this one throws rather than
        // creating the instance lazily.
        if (!isSDKInitialized()) {
            throw new IllegalStateException("SDK not initialized");
        }
        // Each call builds a new AudioAd bound to the current context.
        return new AudioAd(getInstance().getWelviToContext(), null);
    }

    /**
     * Helper method to propagate session actions to the providers initialized.
     *
     * @param action   that was made in this session.
     * @param activity that triggered the action.
     */
    private void updateProvidersSDK(ProviderUpdateAction action, Activity activity) {
        AdsATALog.i("WelviToSDK: Activity.updateProvidersSDK(" + action + ")");

        // Only initialized managers receive the lifecycle action, in the fixed order interstitial,
        // image, video, rewarded.
        if (getWelviToContext().getInterstitialAdsManager().isInitialized()) {
            getWelviToContext().getInterstitialAdsManager().updateProvidersSDK(action, activity);
        }

        if (getWelviToContext().getImageAdsManager().isInitialized()) {
            getWelviToContext().getImageAdsManager().updateProvidersSDK(action, activity);
        }

        if (getWelviToContext().getVideoAdsManager().isInitialized()) {
            getWelviToContext().getVideoAdsManager().updateProvidersSDK(action, activity);
        }

        if (getWelviToContext().getRewardedAdsManager().isInitialized()) {
            getWelviToContext().getRewardedAdsManager().updateProvidersSDK(action, activity);
        }
    }

    /** Internal method that registers the plugin name into the sdk
     *
     * @param welviToPlugin the supported plugin name
     */
    public static void registerPluginName(WelviToPluginName welviToPlugin) {
        // Creates the instance if needed, so the plugin name can be registered before
        // initializeSDK.
        getInstance().getWelviToContext().setPluginName(welviToPlugin);
    }
}
