/*
 * Connects the Unity Ads banner API to BannerProviderBase. init initializes monetization with the
 * provider's app id and registers this object as the banner listener. The static isInitialized
 * flag is shared by every instance and records whether a placement has become ready, so the first
 * ready callback starts the load that init could not. loadNextAd requests a banner by app key; the
 * banner callbacks store the delivered view, clear it on unload, and report success, clicks and
 * errors to the base class.
 */
package co.welvito.adbanner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.ProviderUpdateAction;

import com.unity3d.services.UnityServices;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import java.util.HashSet;
import java.util.Set;

public class ProviderUnityAds extends BannerProviderBase implements IUnityMonetizationListener, IUnityBannerListener {

    /**
     * Shared by every instance; it is set only in onPlacementContentReady and is never reset.
     */
    private static boolean isInitialized = false;

    static boolean isProviderInstalled() {
        try {
            Class.forName("com.unity3d.services.banners.UnityBanners");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Set when a banner loads and cleared when it unloads; adToView does nothing while it is null.
     */
    private View bannerView;

    ProviderUnityAds(AdProviderDTO providerDTO) {
        super(providerDTO);
    }

    @Override
    void init(Context activityContext) {

        // The cast requires activityContext to be an Activity; any other Context throws
        // ClassCastException.
        UnityMonetization.initialize((Activity)activityContext, getProviderDTO().getAppId(), this);

        // The listener is set through a static call, so a later init from another instance
        // replaces this one.
        UnityBanners.setBannerListener(this);

        // Until any placement has been ready, the attempt is reported as failed with "not ready",
        // and onPlacementContentReady then starts the load itself.
        if (isInitialized){
            loadNextAd();
        } else {
            failLoad("not ready");
        }

    }


    @Override
    void adToView() {
        if (bannerView == null) return;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBac.addView(bannerView, params);
    }

    @Override
    public Set<AdSize> getSupportedSizes() {
        Set<AdSize> adSizeHashSet = new HashSet<>();
        adSizeHashSet.add(AdSize.BANNER_320x50);
        return adSizeHashSet;
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction command, Activity activity) {
        // Only DESTROY is handled, and it calls the static destroy regardless of whether a banner
        // view is held.
        switch (command) {
            case DESTROY:
                UnityBanners.destroy();
                break;
        }

    }

    @Override
    public void loadNextAd() {
        // Requires the container's context to be an Activity; the app key is used as the banner
        // placement.
        UnityBanners.loadBanner((Activity)mBac.getContext(), getProviderDTO().getAppKey());
    }

    @Override
    public void onPlacementContentStateChange(String placementId, PlacementContent newPlacementContent, UnityMonetization.PlacementContentState previousPlacementContentState, UnityMonetization.PlacementContentState newPlacementContentState) {

    }

    @Override
    public void onPlacementContentReady(String placementId, PlacementContent placementContent) {
        // Loads only on the first ready notification; later notifications just keep the flag true.
        if(!isInitialized)
            loadNextAd();
        isInitialized = true;
    }

    @Override
    public void onUnityServicesError(UnityServices.UnityServicesError error, String message) {
        failLoad(message);
    }

    @Override
    public void onUnityBannerLoaded(String placementId, View view) {
        // view - банер view.
        bannerView = view;
        loadSuccess();
    }

    // Выполняется при выгрузке Banner.
    @Override
    public void onUnityBannerUnloaded(String placementId) {
        bannerView = null;
    }

    // Выполняется при клика на banner.
    @Override
    public void onUnityBannerClick(String placementId) {
        click();
    }

    // Информируют о прочих ошибках.
    @Override
    public void onUnityBannerError(String message) {
        failLoad(message);
    }

    @Override
    public void onUnityBannerShow(String placementId) {

    }

    @Override
    public void onUnityBannerHide(String placementId) {

    }
}
