package co.welvito.adbanner;

import android.app.Activity;
import android.content.Context;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;
import co.welvito.logger.AdsATALog;

import java.util.Set;

/**
 * Base of the banner adapters. One instance serves one WelviToBanner: it puts its network's ad
 * into the banner's container and reports load results and clicks through loadSuccess, failLoad
 * and click.
 */
public abstract class BannerProviderBase {

    static final int STATE_LOADED = 3;

    private final AdProviderDTO providerDTO;
    BannerAdContainer mBac;
    boolean autoRefresh;
    /**
     * 0 until the first ad has loaded, STATE_LOADED while an ad is loaded.
     */
    int initializationState;

    BannerProviderBase(AdProviderDTO providerDTO) {
        this.providerDTO = providerDTO;
    }

    public AdProviderDTO getProviderDTO() {
        return providerDTO;
    }

    /**
     * The network's credentials for the banner's size, or its top-level ones when no size fits.
     */
    AdProviderDTO.BannerSize getBannerForView() {
        return providerDTO.getBannerForSize(mBac.getSize().getWidth(), mBac.getSize().getHeight());
    }

    /**
     * The lowest Android API level the network's SDK runs on; 0 for any.
     */
    public int getMinAndroidApiVer() {
        return 0;
    }

    public void setAutoRefresh(boolean refresh) {
        autoRefresh = refresh;
    }

    /**
     * Starts the network's SDK and the first load; context is the current activity.
     */
    abstract void init(Context context);

    /**
     * Adds the loaded ad view to mBac.
     */
    abstract void adToView();

    public abstract void loadNextAd();

    public abstract Set<AdSize> getSupportedSizes();

    public abstract void updateProviderSDK(ProviderUpdateAction action, Activity activity);

    void loadSuccess() {
        AdsATALog.i("#PROVIDER =" + providerDTO.getProviderName() + "=(Banner) AD LOADED");
        initializationState = STATE_LOADED;
        mBac.manager.onLoadSuccess(this);
    }

    void failLoad(String reason) {
        AdsATALog.i("#PROVIDER =" + providerDTO.getProviderName() + "=(Banner) LOAD FAILED: " + reason);
        initializationState = 0;
        mBac.manager.onFailLoad(this);
    }

    void click() {
        AdsATALog.i("#PROVIDER =" + providerDTO.getProviderName() + "=(Banner) AD CLICKED");
    }
}
