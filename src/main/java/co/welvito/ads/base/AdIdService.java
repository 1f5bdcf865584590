package co.welvito.ads.base;

/**
 * Source of the device's advertising ID.
 */
public interface AdIdService {

    interface AdIdListener {
        /**
         * @param id the advertising ID, or null when none is available.
         */
        void onAdId(String id);
    }

    void getAdId(AdIdListener listener);
}
