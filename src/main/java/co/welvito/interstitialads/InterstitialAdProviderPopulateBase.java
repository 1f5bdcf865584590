/*
 * Builds the interstitial-style providers for one ad type from the context's provider queue for
 * that type. Each queue name is looked up in a name-to-class map. The class's static
 * isProviderInstalled is then called through reflection, and when it returns true and the provider
 * data has an entry for this ad type, an instance is constructed. Instances are appended to the
 * caller's list in queue order. Subclasses change the map by overriding populateClasses.
 */
package co.welvito.interstitialads;

import co.welvito.common.WelviToContext;
import co.welvito.logger.AdsATALog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterstitialAdProviderPopulateBase implements InterstitialAdProviderPopulateAdapter {
    /**
     * Keys are provider names as they appear in the context's queues, and values are fully
     * qualified class names.
     */
    private Map<String, String> providerMap;
    private WelviToContext welviToContext;
    private String adType;

    public InterstitialAdProviderPopulateBase(WelviToContext welviToContext,
                                              String adType) {
        this.welviToContext = welviToContext;
        this.adType = adType;
        this.providerMap = new HashMap<String, String>();
        // Called from the constructor, so an override in a subclass runs before that subclass's
        // own fields are initialized.
        populateClasses(providerMap);
    }

    /**
     * put replaces an existing key, so an override can call this and then add or remap entries.
     */
    protected void populateClasses(Map<String, String> providerMap) {
        providerMap.put("Google Admob", "co.welvito.interstitialads.ProviderAdMob");
        providerMap.put("AdColony", "co.welvito.interstitialads.ProviderAdColony");
        providerMap.put("Applovin", "co.welvito.interstitialads.ProviderAppLovin");
        providerMap.put("MyTarget", "co.welvito.interstitialads.ProviderMyTarget");
        providerMap.put("StartApp", "co.welvito.interstitialads.ProviderStartApp");
        providerMap.put("UnityAds", "co.welvito.interstitialads.ProviderUnityAds");
        providerMap.put("Smaato", "co.welvito.interstitialads.ProviderSmaato");
        providerMap.put("Yandex", "co.welvito.interstitialads.ProviderYandex");
        providerMap.put("Amazon Mobile Ads","co.welvito.interstitialads.ProviderAmazon");
        providerMap.put("Vungle", "co.welvito.interstitialads.ProviderVungle");
        providerMap.put("Supersonic", "co.welvito.interstitialads.ProviderSupersonic");
        providerMap.put("Facebook", "co.welvito.interstitialads.ProviderFacebook");
        providerMap.put("InHouse","co.welvito.interstitialads.ProviderInHouse");
        providerMap.put("MoPub","co.welvito.interstitialads.ProviderMoPub");
        providerMap.put("RTB","co.welvito.interstitialads.ProviderWelviTo");
        providerMap.put("Tapjoy","co.welvito.interstitialads.ProviderTapjoy");
        providerMap.put("Ogury","co.welvito.interstitialads.ProviderOgury");
        providerMap.put("InMobi","co.welvito.interstitialads.ProviderInMobi");
        providerMap.put("Criteo", "co.welvito.interstitialads.ProviderCriteo");
        providerMap.put("Tiktok","co.welvito.interstitialads.ProviderTiktok");
    }

    @Override
    @SuppressWarnings("unchecked")
    public void populate(List<InterstitialProvider> providers, InterstitialAdsManager adsManager) {
        // The queue's order becomes the order of the providers list.
        for (String providerName : welviToContext.getProvidersQueues().get(adType)) {
            String className = providerMap.get(providerName);
            // Names with no mapped class and providers disabled for this ad type are skipped
            // without logging.
            if (className == null || welviToContext.isProviderDisabled(adType, providerName)) continue;
            try {
                Class clazz = Class.forName(className);
                // getDeclaredMethod finds only a method declared on the class itself, not an
                // inherited one. Invoking it with a null receiver requires it to be static, and
                // setAccessible allows it to be private.
                Method providerInstalledMethod = clazz.getDeclaredMethod("isProviderInstalled");
                providerInstalledMethod.setAccessible(true);
                if ((Boolean) (providerInstalledMethod.invoke(null))) {
                    AdsATALog.i(String.format("==== %s Provider %s is installed", adType, providerName));
                    Map providerData = welviToContext.getProvider(providerName);
                    // Example: if a provider's data holds only a "video" entry, it is installed
                    // but is not added when adType is "interstitial".
                    if (providerData.get(adType) != null) {
                        // The class must declare a constructor taking exactly (String, Map,
                        // InterstitialAdsManager). Without it, the reflection exception falls into
                        // the Throwable catch below.
                        providers.add((InterstitialProvider) clazz.
                                getDeclaredConstructor(String.class, Map.class, InterstitialAdsManager.class).
                                newInstance(adType, providerData, adsManager));
                    }
                } else {
                    AdsATALog.i(String.format("==== %s Provider %s is not installed", adType, providerName));
                }
            } catch (NoClassDefFoundError | ClassNotFoundException e) {
                AdsATALog.i(String.format("==== %s Provider %s is not installed", adType, providerName));
            } catch (Throwable e) {
                AdsATALog.e(String.format("==== %s Provider %s instantiate error: %s", adType, providerName, e.getMessage()));
            }
        }
    }
}
