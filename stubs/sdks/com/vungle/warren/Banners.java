// Stand-in for Vungle's SDK, written for this project from its callers; not the vendor's code.
// It serves no real ads.
package com.vungle.warren;

/** Banner loads go through Vungle's loader, one loaded banner per placement id and size. */
public class Banners {
    public static void loadBanner(String placementId, AdConfig.AdSize adSize, LoadAdCallback callback) {
        Vungle.load(placementId, key(placementId, adSize), callback);
    }

    public static boolean canPlayAd(String placementId, AdConfig.AdSize adSize) {
        return Vungle.isLoaded(key(placementId, adSize));
    }

    public static VungleBanner getBanner(String placementId, AdConfig.AdSize adSize, PlayAdCallback callback) {
        if (!Vungle.take(key(placementId, adSize))) return null;
        return new VungleBanner(Vungle.context);
    }

    private static String key(String placementId, AdConfig.AdSize adSize) {
        return placementId + "/" + adSize;
    }
}
