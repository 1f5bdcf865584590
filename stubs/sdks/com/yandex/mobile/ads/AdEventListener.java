// Stand-in for Yandex's mobile ads SDK, written for this project from its callers; not the
// vendor's code. It serves no real ads.
package com.yandex.mobile.ads;

public interface AdEventListener {
    void onAdLoaded();

    void onAdFailedToLoad(AdRequestError error);

    void onAdOpened();

    void onAdClosed();

    void onAdLeftApplication();
}
