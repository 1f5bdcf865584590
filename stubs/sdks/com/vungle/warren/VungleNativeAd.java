// Stand-in for Vungle's SDK, written for this project from its callers; not the vendor's code.
// It serves no real ads.
package com.vungle.warren;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** An MREC ad drawn as a plain view. */
public class VungleNativeAd {
    private final View view;

    VungleNativeAd(Context context) {
        view = new FrameLayout(context);
    }

    public View renderNativeView() {
        return view;
    }

    public void setAdVisibility(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void finishDisplayingAd() {
    }
}
