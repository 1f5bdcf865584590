/*
 * Supplies the provider-name-to-class table for rewarded ads, on top of the setup inherited from
 * the interstitial populate base.
 */
package co.welvito.interstitialads.rewarded;

import co.welvito.common.WelviToContext;
import co.welvito.interstitialads.InterstitialAdProviderPopulateBase;

import java.util.Map;

public final class RewardedAdProviderPopulateBase extends InterstitialAdProviderPopulateBase {

    public RewardedAdProviderPopulateBase(WelviToContext welviToContext, String adType) {
        super(welviToContext, adType);
    }

    /**
     * Fifteen names are registered. Nine map to subclasses in this rewarded package, and six
     * (UnityAds, MyTarget, Vungle, InHouse, Tapjoy, InMobi) map to the shared interstitial
     * classes, which are reused unchanged. The keys are exact strings, including the space in
     * "Google Admob", and class names are plain strings, so renaming or moving a class does not
     * update this table.
     */
    @Override
    protected void populateClasses(Map<String, String> classes) {
        classes.put("AdColony", "co.welvito.interstitialads.rewarded.ProviderAdColony");
        classes.put("Applovin", "co.welvito.interstitialads.rewarded.ProviderAppLovin");
        classes.put("StartApp", "co.welvito.interstitialads.rewarded.ProviderStartApp");
        classes.put("UnityAds", "co.welvito.interstitialads.ProviderUnityAds");
        classes.put("Google Admob", "co.welvito.interstitialads.rewarded.ProviderAdMob");
        classes.put("MyTarget", "co.welvito.interstitialads.ProviderMyTarget");
        classes.put("Vungle", "co.welvito.interstitialads.ProviderVungle");
        classes.put("Supersonic", "co.welvito.interstitialads.rewarded.ProviderSupersonic");
        classes.put("InHouse", "co.welvito.interstitialads.ProviderInHouse");
        classes.put("Smaato", "co.welvito.interstitialads.rewarded.ProviderSmaato");
        classes.put("Facebook", "co.welvito.interstitialads.rewarded.ProviderFacebook");
        classes.put("Tapjoy", "co.welvito.interstitialads.ProviderTapjoy");
        classes.put("Ogury", "co.welvito.interstitialads.rewarded.ProviderOgury");
        classes.put("InMobi", "co.welvito.interstitialads.ProviderInMobi");
        classes.put("Tiktok", "co.welvito.interstitialads.rewarded.ProviderTiktok");
    }
}
