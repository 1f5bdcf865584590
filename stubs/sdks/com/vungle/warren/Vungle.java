// Stand-in for Vungle's SDK, written for this project from its callers; not the vendor's code.
// It serves no real ads.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

/**
 * Init and loads report through the given callback, posted on the main looper: success when the
 * app id / placement id is non-empty (a load also needs a finished init), an error otherwise. A
 * loaded placement is taken once by getNativeAd.
 */
public class Vungle {
    public enum Consent {
        OPTED_IN, OPTED_OUT
    }

    static Context context;
    private static final Set<String> loadedPlacements = new HashSet<>();

    public static boolean isInitialized() {
        return context != null;
    }

    public static void updateConsentStatus(Consent consent, String consentMessageVersion) {
    }

    public static void init(final String appId, final Context context, final InitCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId)) {
                    callback.onError(new VungleException("empty app id"));
                    return;
                }
                Vungle.context = context;
                callback.onSuccess();
            }
        });
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        load(placementId, placementId, callback);
    }

    public static VungleNativeAd getNativeAd(String placementId, AdConfig adConfig, PlayAdCallback callback) {
        if (!loadedPlacements.remove(placementId)) return null;
        return new VungleNativeAd(context);
    }

    /** Records key as loaded and reports the placement to callback. */
    static void load(final String placementId, final String key, final LoadAdCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!isInitialized()) {
                    callback.onError(placementId, new VungleException("not initialized"));
                } else if (TextUtils.isEmpty(placementId)) {
                    callback.onError(placementId, new VungleException("empty placement id"));
                } else {
                    loadedPlacements.add(key);
                    callback.onAdLoad(placementId);
                }
            }
        });
    }

    static boolean isLoaded(String key) {
        return loadedPlacements.contains(key);
    }

    static boolean take(String key) {
        return loadedPlacements.remove(key);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
