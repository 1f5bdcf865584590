package co.welvito.interstitialads;

/**
 * Receives the interstitial, image, video and rewarded ad events. The ad type is the one of the
 * manager that shows the ad, the provider is the network's name.
 */
public interface InterstitialListener {

    void onFirstInterstitialLoad(String adType, String provider);

    void onInterstitialStarted(String adType, String provider);

    void onInterstitialClicked(String adType, String provider);

    void onInterstitialClosed(String adType, String provider);

    void onInterstitialFailedToShow(String adType);

    void onRewardedCompleted(String provider, String currencyName, String currencyAmount);
}
