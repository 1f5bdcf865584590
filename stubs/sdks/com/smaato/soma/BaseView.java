// Stand-in for Smaato's SDK, written for this project from its callers; not the vendor's code.
// It serves no real ads.
package com.smaato.soma;

import android.content.Context;
import android.widget.FrameLayout;

/** A plain view that shows an ad. */
public class BaseView extends FrameLayout {
    public BaseView(Context context) {
        super(context);
    }
}
