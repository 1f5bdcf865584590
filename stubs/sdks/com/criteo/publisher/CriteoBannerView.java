// Stand-in for Criteo's publisher SDK, written for this project from its callers; not the
// vendor's code. It serves no real ads.
package com.criteo.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.criteo.publisher.model.BannerAdUnit;

/**
 * A plain view. loadAd reports, on the main looper, a received ad when its unit has a non-empty
 * id, a failure otherwise; a destroyed view reports nothing.
 */
public class CriteoBannerView extends FrameLayout {
    private final BannerAdUnit adUnit;
    private CriteoBannerAdListener listener;
    private boolean destroyed;

    public CriteoBannerView(Context context, BannerAdUnit adUnit) {
        super(context);
        this.adUnit = adUnit;
    }

    public void setCriteoBannerAdListener(CriteoBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(adUnit.getAdUnitId())) {
                    listener.onAdFailedToReceive(CriteoErrorCode.ERROR_CODE_EMPTY_AD_UNIT_ID);
                } else {
                    listener.onAdReceived(CriteoBannerView.this);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
