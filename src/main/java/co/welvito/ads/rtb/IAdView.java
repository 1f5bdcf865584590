package co.welvito.ads.rtb;

/**
 * A full-screen ad view that follows the host activity's lifecycle.
 */
public interface IAdView {

    void onPause();

    void onResume();
}
