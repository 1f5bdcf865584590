package co.welvito.ads.base;

/**
 * Hands out the SdkConfig that every web service request is built from.
 */
public interface SdkConfigProvider {

    interface Listener {
        void onSdkConfigRetrieved(SdkConfig sdkConfig);
    }

    void get(Listener listener);
}
