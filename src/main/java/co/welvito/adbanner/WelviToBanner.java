package co.welvito.adbanner;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import co.welvito.common.ProviderUpdateAction;
import co.welvito.init.WelviTo;
import co.welvito.logger.AdsATALog;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner view an app adds, from code or from a layout; 320x50 unless given an AdSize. Once it
 * is attached and the SDK holds a banner waterfall it runs the networks that support its size in
 * order: the first is initialized, a failed load moves to the next, and a loaded ad is shown.
 */
public class WelviToBanner extends FrameLayout {

    private static final List<WelviToBanner> attachedBanners = new ArrayList<>();

    private final BannerAdContainer container;
    private List<BannerProviderBase> providers;
    private BannerProviderBase current;
    private boolean autoRefresh = true;

    public WelviToBanner(Context context) {
        this(context, AdSize.BANNER_320x50);
    }

    public WelviToBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new BannerAdContainer(this, AdSize.BANNER_320x50);
    }

    public WelviToBanner(Context context, AdSize adSize) {
        super(context);
        container = new BannerAdContainer(this, adSize);
    }

    /**
     * Whether a banner on screen has an ad loaded.
     */
    public static boolean isBannerAvailable() {
        for (WelviToBanner banner : attachedBanners) {
            if (banner.current != null && banner.current.initializationState == BannerProviderBase.STATE_LOADED) {
                return true;
            }
        }
        return false;
    }

    static void loadAttachedBanners() {
        for (WelviToBanner banner : new ArrayList<>(attachedBanners)) {
            banner.load();
        }
    }

    BannerAdsManager getBannerAdsManager() {
        return WelviTo.getWelviToContextForBanner(this).getBannerAdsManager();
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
        if (current != null) {
            current.setAutoRefresh(autoRefresh);
        }
    }

    private Activity getActivity() {
        return WelviTo.getWelviToContextForBanner(this).getActivity();
    }

    private void load() {
        if (providers != null || !isAttachedToWindow()) return;
        providers = getBannerAdsManager().createProviders(container);
        if (providers != null) {
            loadNextProvider();
        }
    }

    private void loadNextProvider() {
        int index = providers.indexOf(current) + 1;
        current = index < providers.size() ? providers.get(index) : null;
        if (current == null) {
            AdsATALog.i("#BANNER no network left to load");
            return;
        }
        current.autoRefresh = autoRefresh;
        current.init(getActivity());
    }

    /**
     * Results of adapters this banner has moved past are ignored.
     */
    void onLoadSuccess(BannerProviderBase provider) {
        if (provider != current) return;
        container.removeAllViews();
        provider.adToView();
    }

    void onFailLoad(BannerProviderBase provider) {
        if (provider == current) {
            loadNextProvider();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedBanners.add(this);
        // Posted, so the container is attached too when the first adapter starts.
        post(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (current != null) {
            current.updateProviderSDK(isVisible ? ProviderUpdateAction.RESUME : ProviderUpdateAction.PAUSE, getActivity());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        attachedBanners.remove(this);
        if (current != null) {
            current.updateProviderSDK(ProviderUpdateAction.DESTROY, getActivity());
        }
        providers = null;
        current = null;
        container.removeAllViews();
        super.onDetachedFromWindow();
    }
}
