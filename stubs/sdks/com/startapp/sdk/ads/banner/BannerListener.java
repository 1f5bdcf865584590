// Stand-in for StartApp's SDK, written for this project from its callers; not the vendor's code.
// It serves no real ads.
package com.startapp.sdk.ads.banner;

import android.view.View;

public interface BannerListener {
    void onReceiveAd(View banner);

    void onFailedToReceiveAd(View banner);

    void onImpression(View banner);

    void onClick(View banner);
}
