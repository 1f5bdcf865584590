/*
 * Constants for the ad providers: each has a display name and a numeric id, most have a fully
 * qualified SDK class name, and some name a .dex file. AdProviderConverter compares provider names
 * from the server with these name constants using case-sensitive equals, so a server name must
 * match exactly, spaces included, as in "Google Admob" or "Amazon Mobile Ads". The ids have gaps
 * and are not in order. The converter takes a network's id from its config, and uses
 * ADCELINHOUSE_ID only for the in-house entry it builds itself.
 */
package co.welvito.common;

public class AdProvider {
    public static final String ADCOLONY = "AdColony";
    public static final int ADCOLONY_ID = 1;
    public static final String ADCOLONY_CLASS = "com.adcolony.sdk.AdColony";
    /**
     * Of the 22 providers, only ADMOB, INMOBI, FACEBOOK, MOPUB, OGURY, INSTREAMATIC, RTB,
     * ADCELINHOUSE, CRITEO and TIKTOK have no _DEX constant.
     */
    public static final String ADCOLONY_DEX = "adcolony.dex";
    public static final String ADMOB = "Google Admob";
    public static final int ADMOB_ID = 7;
    public static final String ADMOB_CLASS = "com.google.android.gms.ads.MobileAds";
    public static final String APPLOVIN = "Applovin";
    public static final int APPLOVIN_ID = 8;
    public static final String APPLOVIN_CLASS = "com.applovin.sdk.AppLovinSdk";
    public static final String APPLOVIN_DEX = "applovin.dex";
    public static final String INMOBI = "InMobi";
    public static final int INMOBI_ID = 6;
    public static final String INMOBI_CLASS = "com.inmobi.sdk.InMobiSdk";
    public static final String MYTARGET = "MyTarget";
    public static final int MYTARGET_ID = 21;
    public static final String MYTARGET_CLASS = "com.my.target.ads.InterstitialAd";
    public static final String MYTARGET_DEX = "mytarget.dex";
    public static final String STARTAPP = "StartApp";
    public static final int STARTAPP_ID = 5;
    public static final String STARTAPP_CLASS = "com.startapp.sdk.adsbase.StartAppSDK";
    public static final String STARTAPP_DEX = "startapp.dex";
    public static final String UNITYADS = "UnityAds";
    public static final int UNITYADS_ID = 22;
    public static final String UNITYADS_CLASS = "com.unity3d.ads.UnityAds";
    public static final String UNITYADS_DEX = "unity.dex";
    public static final String SMAATO = "Smaato";
    public static final int SMAATO_ID = 3;
    public static final String SMAATO_CLASS = "com.smaato.soma.AdSettings";
    public static final String SMAATO_DEX = "smaato.dex";
    public static final String YANDEX = "Yandex";
    public static final int YANDEX_ID = 26;
    public static final String YANDEX_CLASS = "com.yandex.mobile.ads.MobileAds";
    public static final String YANDEX_DEX = "yandex.dex";
    public static final String AMAZON = "Amazon Mobile Ads";
    public static final int AMAZON_ID = 16;
    public static final String AMAZON_CLASS = "com.amazon.device.ads.AdRegistration";
    public static final String AMAZON_DEX = "amazon.dex";
    public static final String VUNGLE = "Vungle";
    public static final int VUNGLE_ID = 17;
    public static final String VUNGLE_CLASS = "com.vungle.warren.Vungle";
    public static final String VUNGLE_DEX = "vungle.dex";
    /**
     * SUPERSONIC pairs this name and id with a class string under a package of a different name.
     * The converter reads this provider's "appKey" credential into appId and reads no per-size
     * credentials for it.
     */
    public static final String SUPERSONIC = "Supersonic";
    public static final int SUPERSONIC_ID = 27;
    public static final String SUPERSONIC_CLASS = "com.ironsource.mediationsdk.IronSource";
    public static final String SUPERSONIC_DEX = "supersonic.dex";
    public static final String NATIVEX = "Nativex";
    public static final int NATIVEX_ID = 24;
    public static final String NATIVEX_CLASS = "com.nativex.monetization.MonetizationManager";
    public static final String NATIVEX_DEX = "nativex.dex";
    public static final String FACEBOOK = "Facebook";
    public static final int FACEBOOK_ID = 31;
    public static final String FACEBOOK_CLASS = "com.facebook.ads.Ad";
    public static final String MOPUB = "MoPub";
    public static final int MOPUB_ID = 18;
    public static final String MOPUB_CLASS = "com.mopub.common.MoPub";
    public static final String TAPJOY = "Tapjoy";
    public static final int TAPJOY_ID = 15;
    public static final String TAPJOY_CLASS = "com.tapjoy.Tapjoy";
    public static final String TAPJOY_DEX = "tapjoy.dex";
    public static final String OGURY = "Ogury";
    public static final int OGURY_ID = 38;
    public static final String OGURY_CLASS = "io.presage.Presage";
    /**
     * INSTREAMATIC and RTB have no class constant. RTB is the only provider the converter accepts
     * without checking for required credentials, and it stores only RTB's "options" value.
     */
    public static final String INSTREAMATIC = "Instreamatic";
    public static final int INSTREAMATIC_ID = 39;
    public static final int RTB_ID = 40;
    public static final String RTB = "RTB";
    /**
     * A server config with this name is rejected by the converter's fallback branch. The in-house
     * entry instead comes from getDefaultInHouseProvider, placed at the head of a format's queue
     * when non-empty in-house params are saved locally for that format.
     */
    public static final String ADCELINHOUSE = "InHouse";
    public static final int ADCELINHOUSE_ID = 30;
    public static final String ADCELINHOUSE_CLASS = "co.welvito.inhouse.WelviToInHouse";
    public static final String CRITEO = "Criteo";
    public static final int CRITEO_ID = 43;
    public static final String CRITEO_CLASS = "com.criteo.publisher.Criteo";
    public static final String TIKTOK = "Tiktok";
    public static final int TIKTOK_ID = 42;
    public static final String TIKTOK_CLASS = "com.bytedance.sdk.openadsdk.TTAdSdk";
}
