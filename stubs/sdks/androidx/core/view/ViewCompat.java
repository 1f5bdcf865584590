// Stand-in for androidx.core's ViewCompat, written for this project from its callers; not the
// vendor's code.
package androidx.core.view;

import android.view.View;

public final class ViewCompat {
    private ViewCompat() {
    }

    public static boolean isAttachedToWindow(View view) {
        return view.isAttachedToWindow();
    }
}
