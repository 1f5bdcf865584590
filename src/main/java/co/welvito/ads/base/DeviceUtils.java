/*
 * Static checks of the device's system features: one against the feature name in FEATURE_FIRE_TV,
 * the other against the platform's leanback feature, each answered through the context's
 * PackageManager.
 */
package co.welvito.ads.base;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells TV devices apart by their system features.
 */
public final class DeviceUtils {

    private static final String FEATURE_FIRE_TV = "amazon.hardware.fire_tv";

    private DeviceUtils() {
    }

    public static boolean isAmazonFireTV(Context context) {
        return context.getPackageManager().hasSystemFeature(FEATURE_FIRE_TV);
    }

    public static boolean isGoogleTv(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }
}
