/*
 * Looks up the device's advertising ID off the calling thread and caches the result for later
 * callers. The first getAdId call starts a one-shot background worker. On devices flagged by
 * isAmazonFireTV it reads the ID from secure settings; otherwise it uses the Play services
 * advertising ID client. Any missing source or failure yields null. Once a lookup has finished,
 * later calls answer at once with the cached value, which may be null.
 */
package co.welvito.ads.base;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AndroidAdIdService implements AdIdService {

    private final Context context;

    /**
     * Volatile so that the flag written by the worker thread is seen by callers on other threads;
     * adId is assigned before the flag is set.
     */
    private volatile boolean attemptMade = false;
    private String adId;

    public AndroidAdIdService(Context context) {
        this.context = context;
    }

    public void getAdId(final AdIdListener listener) {
        if (attemptMade) {
            // Here the callback runs on the caller's thread, but when a lookup is started it runs
            // on the worker thread.
            listener.onAdId(adId);
        }
        else {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(
                    new Runnable() {
                        public void run() {
                            adId = tryGetAdId();
                            listener.onAdId(adId);
                            attemptMade = true;
                        }
                    }
            );
            // The worker thread ends once the lookup has run.
            executor.shutdown();
        }
    }

    private boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
        return googleApi.isGooglePlayServicesAvailable(context)
                == ConnectionResult.SUCCESS;
    }

    private static String getAmazonAdId(Context context) {
        try {
            ContentResolver contentResolver = context.getContentResolver();

            // A nonzero limit-ad-tracking setting means the user opted out, so no ID is returned;
            // a missing setting is caught below and also gives null.
            boolean isLAT = Settings.Secure.getInt(contentResolver, "limit_ad_tracking") != 0;
            if (isLAT) {
                return null;
            }

            return Settings.Secure.getString(contentResolver, "advertising_id");
        }
        catch (Settings.SettingNotFoundException e) {
            return null;
        }
    }

    private String tryGetAdId() {
        if (DeviceUtils.isAmazonFireTV(context)) {
            return getAmazonAdId(context);
        }
        else {
            // Without usable Play services the client call is skipped and null is returned.
            if (!isGooglePlayServicesAvailable()) {
                return null;
            }

            try {
                AdvertisingIdClient.Info adIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                if (adIdInfo != null) {
                    return adIdInfo.getId();
                } else {
                    return null;
                }
            } catch (Throwable e) {
                // No Google Play Services on the device or something went wrong,
                // return null
                return null;
            }
        }
    }
}
