/*
 * Serves native ads as in-house image ads once createProviderPriorityList has set the initialized
 * flag. loadAd fails early when the manager is not initialized or a forced provider is requested.
 * Otherwise it takes the image ads stored on the device, or asks the in-house web service for
 * image ads along with the user's consent. deliver wraps at most max of them as WelviToNative and
 * hands the list to the listener. notifyNativeLoad and notifyNativeLoadFail report availability to
 * the app's listener in the context, when one is set.
 */
package co.welvito.nativeads;

import android.content.Context;

import co.welvito.ads.base.WebServiceCallback;
import co.welvito.ads.base.WebServiceError;
import co.welvito.ads.inhouse.InHouseResponse;
import co.welvito.ads.inhouse.InHouseWebService;
import co.welvito.ads.mediation.DefaultDependenciesFactory;
import co.welvito.common.GDPRUserConsent;
import co.welvito.common.WelviToContext;
import co.welvito.inhouse.InHouseAd;
import co.welvito.inhouse.WelviToInHouse;
import co.welvito.init.WelviTo;
import co.welvito.logger.AdsATALog;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads native ads. The SDK ships no native network adapter, so a native ad is an in-house image
 * ad, asked from the server or taken from the ones WelviToInHouse stored.
 */
public class NativeAdsManager {

    private final WelviToContext welviToContext;
    private boolean initialized;

    public NativeAdsManager(WelviToContext welviToContext) {
        this.welviToContext = welviToContext;
    }

    public void createProviderPriorityList() {
        // Only sets the flag that loadAd and notifyNativeLoad check; no list is built here.
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Hands up to count ads (at least one) to the listener, or a failure with its reason.
     */
    public void loadAd(Context context, int count, boolean forceProvider, boolean loadFromServer, final WelviToNative.AdLoadListener listener) {
        if (!initialized) {
            listener.onAdLoadFailed("native ads are not initialized");
            return;
        }
        // No network can be forced for native ads, so a forced request always fails once the
        // manager is initialized.
        if (forceProvider) {
            listener.onAdLoadFailed("no provider");
            return;
        }
        // A count of zero or below still asks for one ad: count 0 gives max 1, and count 5 gives
        // 5.
        final int max = Math.max(count, 1);
        if (!loadFromServer) {
            deliver(WelviToInHouse.getStoredAds(context, "image"), max, listener);
            return;
        }
        // Only an explicit NOT_CONSENT counts as refusal, so an unknown consent state is sent as
        // consent.
        boolean consent = welviToContext.getGdprUserConsent() != GDPRUserConsent.NOT_CONSENT;
        InHouseWebService webService = DefaultDependenciesFactory.inHouseWebService();
        webService.getInHouse(WelviToInHouse.newRequest(context, WelviTo.MASK_IMAGE, consent), new WebServiceCallback<InHouseResponse>() {
            @Override
            public void onSuccess(InHouseResponse response) {
                // A missing reply fails with a fixed message, and a reply whose status is not ok
                // fails with its status text.
                if (response == null || !response.isStatusOk()) {
                    listener.onAdLoadFailed(response == null ? "Response is not valid" : response.getStatus());
                } else {
                    deliver(response.getImageAds(), max, listener);
                }
            }

            @Override
            public void onError(WebServiceError e) {
                listener.onAdLoadFailed(e.getMessage());
            }
        });
    }

    private static void deliver(List<? extends InHouseAd> ads, int max, WelviToNative.AdLoadListener listener) {
        // An empty list is reported as a failure rather than calling onAdLoaded with nothing.
        if (ads.isEmpty()) {
            listener.onAdLoadFailed("no native ads");
            return;
        }
        List<WelviToNative> nativeAds = new ArrayList<>();
        // The first max ads are taken in order. For example, 3 ads with max 5 gives all 3, and 7
        // ads with max 5 gives the first 5.
        for (InHouseAd ad : ads.subList(0, Math.min(max, ads.size()))) {
            nativeAds.add(new WelviToNative(ad));
        }
        listener.onAdLoaded(nativeAds);
    }

    public void notifyNativeLoad() {
        AdsATALog.i("Native ads available: " + initialized);
        OnNativeAdsAvailabilityListener listener = welviToContext.getOnNativeAdsAvailabilityListener();
        if (listener == null) return;
        // Availability here depends only on the initialized flag.
        if (initialized) {
            listener.onNativeAdsAvailable();
        } else {
            listener.onNativeAdsNotAvailable("no native waterfall");
        }
    }

    public void notifyNativeLoadFail(String description) {
        OnNativeAdsAvailabilityListener listener = welviToContext.getOnNativeAdsAvailabilityListener();
        if (listener != null) listener.onNativeAdsNotAvailable(description);
    }
}
