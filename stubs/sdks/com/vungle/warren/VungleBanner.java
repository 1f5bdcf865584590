// Stand-in for Vungle's SDK, written for this project from its callers; not the vendor's code.
// It serves no real ads.
package com.vungle.warren;

import android.content.Context;
import android.widget.FrameLayout;

/** A plain banner view. */
public class VungleBanner extends FrameLayout {
    VungleBanner(Context context) {
        super(context);
    }

    public void finishAd() {
    }

    public void destroyAd() {
    }
}
