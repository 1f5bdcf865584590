package co.welvito.init;

/**
 * Tells the app how WelviTo.initializeSDK ended, with the ad type mask it was given.
 */
public interface WelviToInitializationListener {
    void onInitializationSuccess(int adTypeMask);

    void onInitializationFail(int adTypeMask);
}
