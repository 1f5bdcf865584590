// Stand-in for StartApp's SDK, written for this project from its callers; not the vendor's code.
// It serves no real ads.
package com.startapp.sdk.ads.banner.bannerstandard;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.model.AdPreferences;

/**
 * A plain banner view that loads as it is built: it reports, posted on the main looper,
 * onReceiveAd once StartAppSDK has a non-empty app id, onFailedToReceiveAd otherwise.
 */
public class BannerStandard extends FrameLayout {
    public BannerStandard(Activity activity, AdPreferences preferences, final BannerListener listener) {
        super(activity);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (StartAppSDK.loadError() == null) listener.onReceiveAd(BannerStandard.this);
                else listener.onFailedToReceiveAd(BannerStandard.this);
            }
        });
    }

    public void hideBanner() {
        setVisibility(View.GONE);
    }

    public void showBanner() {
        setVisibility(View.VISIBLE);
    }
}
