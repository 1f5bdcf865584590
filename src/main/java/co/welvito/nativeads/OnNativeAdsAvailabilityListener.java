package co.welvito.nativeads;

/**
 * Tells the app whether native ads can be loaded once the SDK's initialization has finished.
 */
public interface OnNativeAdsAvailabilityListener {

    void onNativeAdsAvailable();

    void onNativeAdsNotAvailable(String reason);
}
