// Stand-in for Unity's ads SDK, written for this project from its callers; not the vendor's
// code. It serves no real ads.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

/**
 * One banner at a time, reported to the listener set through setBannerListener. A load reports,
 * posted on the main looper, a plain view when the placement id is non-empty, an error otherwise.
 */
public class UnityBanners {
    private static IUnityBannerListener bannerListener;
    private static String loadedPlacementId;

    public static void setBannerListener(IUnityBannerListener listener) {
        bannerListener = listener;
    }

    public static void loadBanner(final Activity activity, final String placementId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (bannerListener == null) return;
                if (TextUtils.isEmpty(placementId)) {
                    bannerListener.onUnityBannerError("empty placement id");
                    return;
                }
                loadedPlacementId = placementId;
                bannerListener.onUnityBannerLoaded(placementId, new View(activity));
            }
        });
    }

    public static void destroy() {
        if (loadedPlacementId == null) return;
        String placementId = loadedPlacementId;
        loadedPlacementId = null;
        if (bannerListener != null) bannerListener.onUnityBannerUnloaded(placementId);
    }
}
