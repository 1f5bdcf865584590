package co.welvito.adbanner;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The view group inside a WelviToBanner that the banner adapters put their ad views into (their
 * mBac). It is centred in the banner and sized to the banner's AdSize in pixels.
 */
final class BannerAdContainer extends LinearLayout {

    final WelviToBanner manager;
    private final AdSize size;

    BannerAdContainer(WelviToBanner manager, AdSize size) {
        super(manager.getContext());
        this.manager = manager;
        this.size = size;
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        manager.addView(this, new FrameLayout.LayoutParams(Math.round(size.getWidth() * density),
                Math.round(size.getHeight() * density), Gravity.CENTER));
    }

    AdSize getSize() {
        return size;
    }
}
