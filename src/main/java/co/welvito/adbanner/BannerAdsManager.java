package co.welvito.adbanner;

import android.os.Build;

import co.welvito.common.AdProviderDTO;
import co.welvito.common.WelviToContext;
import co.welvito.logger.AdsATALog;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the server's banner queue into the banner adapters of this package, keeping queue order.
 * Each WelviToBanner gets its own adapter instances from it.
 */
public final class BannerAdsManager {

    private static final String AD_TYPE = "banner";

    private final WelviToContext welviToContext;
    /**
     * One adapter per usable network, in waterfall order; null until the credentials held a
     * banner waterfall.
     */
    private List<BannerProviderBase> providers;

    public BannerAdsManager(WelviToContext welviToContext) {
        this.welviToContext = welviToContext;
    }

    public WelviToContext getWelviToContext() {
        return welviToContext;
    }

    /**
     * A network's adapter is co.welvito.adbanner.Provider followed by the server's name for it, as
     * "MoPub" is ProviderMoPub. Networks without an adapter, not installed, disabled for banner, or
     * needing a newer Android are skipped. Banners already on screen then start loading.
     */
    public void createProviderPriorityList() {
        List<BannerProviderBase> list = new ArrayList<>();
        for (String providerName : welviToContext.getProvidersQueues().get(AD_TYPE)) {
            if (welviToContext.isProviderDisabled(AD_TYPE, providerName)) continue;
            try {
                Class<?> clazz = Class.forName("co.welvito.adbanner.Provider" + providerName);
                if (!isProviderInstalled(clazz)) {
                    AdsATALog.i(String.format("==== %s Provider %s is not installed", AD_TYPE, providerName));
                    continue;
                }
                BannerProviderBase provider = newProvider(clazz, welviToContext.getProvider(providerName, AD_TYPE));
                if (Build.VERSION.SDK_INT >= provider.getMinAndroidApiVer()) {
                    list.add(provider);
                }
            } catch (NoClassDefFoundError | ClassNotFoundException e) {
                AdsATALog.i(String.format("==== %s Provider %s is not installed", AD_TYPE, providerName));
            } catch (ReflectiveOperationException e) {
                AdsATALog.e(String.format("==== %s Provider %s instantiate error: %s", AD_TYPE, providerName, e.getMessage()));
            }
        }
        providers = list;
        WelviToBanner.loadAttachedBanners();
    }

    /**
     * New adapters for the networks that support the container's size, bound to it; null before
     * createProviderPriorityList.
     */
    List<BannerProviderBase> createProviders(BannerAdContainer container) {
        if (providers == null) return null;
        List<BannerProviderBase> result = new ArrayList<>();
        for (BannerProviderBase prototype : providers) {
            if (!prototype.getSupportedSizes().contains(container.getSize())) continue;
            try {
                BannerProviderBase provider = newProvider(prototype.getClass(), prototype.getProviderDTO());
                provider.mBac = container;
                result.add(provider);
            } catch (ReflectiveOperationException e) {
                AdsATALog.e("==== banner Provider instantiate error: " + e.getMessage());
            }
        }
        return result;
    }

    /**
     * An adapter without a static isProviderInstalled() counts as installed.
     */
    private static boolean isProviderInstalled(Class<?> clazz) throws ReflectiveOperationException {
        try {
            return (Boolean) clazz.getDeclaredMethod("isProviderInstalled").invoke(null);
        } catch (NoSuchMethodException e) {
            return true;
        }
    }

    private static BannerProviderBase newProvider(Class<?> clazz, AdProviderDTO providerDTO) throws ReflectiveOperationException {
        return (BannerProviderBase) clazz.getDeclaredConstructor(AdProviderDTO.class).newInstance(providerDTO);
    }
}
