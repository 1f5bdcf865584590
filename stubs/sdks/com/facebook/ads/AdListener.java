// Stand-in for Facebook's Audience Network SDK, written for this project from its callers; not
// the vendor's code. It serves no real ads.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
