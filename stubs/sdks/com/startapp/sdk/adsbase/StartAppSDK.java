// Stand-in for StartApp's SDK, written for this project from its callers; not the vendor's code.
// It serves no real ads.
package com.startapp.sdk.adsbase;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

/** Keeps the app id that init is given: ads load only once a non-empty one is set. */
public class StartAppSDK {
    private static String appId;

    public static void init(Activity activity, String developerId, String appId, boolean returnAds) {
        StartAppSDK.appId = appId;
    }

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
    }

    /** The stand-in's own: the reason a load fails now, or null when ads can load. */
    public static String loadError() {
        return TextUtils.isEmpty(appId) ? "empty app id" : null;
    }
}
