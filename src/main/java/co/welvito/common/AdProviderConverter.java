/*
 * Processes the seven ad formats in a fixed order, and for each one writes per-format state into
 * the shared WelviToContext. It stores cache settings, registers an empty provider-name queue, and
 * then fills that queue in order. The in-house provider goes first, but only when the context
 * allows it and a non-empty JSON array is saved locally for the format. Then come the server's
 * networks in config order. Each network becomes a DTO through a name-based branch that maps
 * provider-specific credential keys onto appId and appKey and, for most providers, reads per-size
 * credentials. A network that returns null is neither queued nor stored.
 */
package co.welvito.common;

import android.content.Context;

import co.welvito.ads.mediation.AdFormatConfig;
import co.welvito.ads.mediation.AdNetworkConfig;
import co.welvito.ads.mediation.CredentialsResponse;
import co.welvito.ads.mediation.InterstitialAdFormatConfig;
import co.welvito.logger.AdsATALog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Turns a CredentialsResponse into one provider queue, one cache setting and a set of
 * AdProviderDTOs per ad format, all stored in the WelviToContext.
 */
public class AdProviderConverter {

    /**
     * Credential key read only in the RTB branch.
     */
    private static final String OPTIONS = "options";
    /**
     * Destination of every queue, cache setting and DTO this converter produces. Each format call
     * writes its entries under the format's type string.
     */
    private WelviToContext welvitoContext;

    /**
     * Package-private, so instances are created only from within co.welvito.common.
     */
    AdProviderConverter(WelviToContext context) {
        this.welvitoContext = context;
    }

    /**
     * Convert and save providers data.
     * @param credentialsResponse Response from Welvito server.
     */
    public void convert(CredentialsResponse credentialsResponse) {
        // A null format config returns before anything is put, so state already stored for that
        // type from an earlier conversion stays in place.
        convert(credentialsResponse.getBannerAdFormatConfig(), "banner");
        convert(credentialsResponse.getImageAdFormatConfig(), "image");
        convert(credentialsResponse.getInterstitialAdFormatConfig(), "interstitial");
        convert(credentialsResponse.getNativeAdFormatConfig(), "native");
        convert(credentialsResponse.getRewardAdFormatConfig(), "reward");
        convert(credentialsResponse.getVideoAdFormatConfig(), "video");
        convert(credentialsResponse.getAudioAdFormatConfig(), "audio");
    }

    /**
     * The type string, such as "banner", keys the cache settings, the queue and the putProvider
     * calls, and also forms the local-storage key used for the in-house check.
     */
    private void convert(AdFormatConfig adFormatConfig, String type) {
        if (adFormatConfig == null) {
            AdsATALog.i(String.format("----------\n#No data for %s type...", type.toUpperCase()));
            return;
        }
        // Formats other than interstitial get cache size and both thread counts set to zero.
        CacheSettings cacheSettings = new CacheSettings(0,0,0);
        // The choice depends on the runtime class, so any config that is an
        // InterstitialAdFormatConfig gets its own values, whichever slot of the response it came
        // from.
        if (adFormatConfig instanceof InterstitialAdFormatConfig) {
            InterstitialAdFormatConfig interstitialAdFormatConfig = (InterstitialAdFormatConfig) adFormatConfig;
            // Arguments go in the order cache size, getNthreads0, getNthreads.
            cacheSettings = new CacheSettings(
                    interstitialAdFormatConfig.getCacheSize(),
                    interstitialAdFormatConfig.getNthreads0(),
                    interstitialAdFormatConfig.getNthreads());
        }
        welvitoContext.getWaterfallCacheSettings().put(type, cacheSettings);
        List<String> queue = new ArrayList<>();
        // The queue is registered before it is filled, and every provider below is appended to
        // this same list. The in-house entry, when present, is therefore always at index 0.
        welvitoContext.getProvidersQueues().put(type, queue);

        AdsATALog.i(String.format("----------\n#Structuring the received %s data...", type.toUpperCase()));

        // The context flag is checked first, so local storage is read only when in-house is
        // enabled.
        if (welvitoContext.isInHouseUsed() && isExistsAndNoEmptyInHouseType(type)) {
            String providerName = AdProvider.ADCELINHOUSE;
            queue.add(providerName);
            // The default entry has id 30, the in-house name and weight "999". It has no ECPM and
            // no credentials, so the log line below prints placeholders instead of values.
            AdProviderDTO providerDTO = getDefaultInHouseProvider();
            welvitoContext.putProvider(providerName, type, providerDTO);
            AdsATALog.i("===========\nPROVIDER: " + providerName + "\nType: inhouse Params: --: --");
        }

        // Config order becomes queue order. A name that appears twice is queued twice, and
        // putProvider is called for each copy.
        for (AdNetworkConfig adNetworkConfig : adFormatConfig.getAdNetworksConfigs()) {
            String providerName = adNetworkConfig.getName();
            AdProviderDTO providerDTO = convert(providerName, adNetworkConfig);
            // Null covers unknown names, empty credentials and missing required credentials, so
            // such a network is left out silently apart from the log lines written in convert.
            if (providerDTO != null) {
                queue.add(providerName);
                welvitoContext.putProvider(providerName, type, providerDTO);
                AdsATALog.i("===========\nPROVIDER: " + providerName + "\nParams: " + providerDTO.getProviderECPM() + ": " + providerDTO.getProviderWeight());
            }
        }
    }

    private AdProviderDTO getDefaultInHouseProvider() {
        AdProviderDTO providerDTO = new AdProviderDTO();
        providerDTO.setProviderId(String.valueOf(AdProvider.ADCELINHOUSE_ID));
        providerDTO.setProviderName(AdProvider.ADCELINHOUSE);
        providerDTO.setProviderWeight("999");
        return providerDTO;
    }

    /**
     * Each key of credentialsBySizes is a size written as "<width>x<height>". For example, "320x50"
     * adds a 320 by 50 entry with the per-size values read under appIdKey and appKeyKey. A null key
     * name stores null for that value. A key without "x" or with non-numeric parts throws, and the
     * whole conversion fails. Tokens after the second one, as in "320x50x1", are ignored.
     */
    private void fillCredsSizes(AdProviderDTO providerDTO, Map<String, Map<String, String>> credentialsBySizes, String appIdKey, String appKeyKey) {
        // A null size map adds no sizes, and the DTO then relies on its main appId and appKey.
        if (credentialsBySizes == null) return;
        for (Map.Entry<String, Map<String, String>> entry : credentialsBySizes.entrySet()) {
            String key = entry.getKey();
            // Same map as entry.getValue(), fetched a second time by key.
            Map<String, String> size = credentialsBySizes.get(key);
            // Size keys look like "<width>x<height>"
            Scanner scanner = new Scanner(key);
            // The delimiter is case-sensitive: "320x50" yields "320" then "50", while "320X50" is
            // one token, so the parse fails with NumberFormatException.
            scanner.useDelimiter("x");
            int w = Integer.parseInt(scanner.next());
            int h = Integer.parseInt(scanner.next());
            String sizeAppId = appIdKey != null ? size.get(appIdKey) : null;
            String sizeAppKey = appKeyKey != null ? size.get(appKeyKey) : null;
            scanner.close();
            // addSize decides where the entry goes in the list, so the order of this map does not
            // set the order of the DTO's sizes.
            providerDTO.addSize(w, h, sizeAppId, sizeAppKey);
        }
    }

    /**
     * Fills the fields common to all providers, then branches on the exact provider name to pick
     * that provider's credential keys. The result is null for empty credentials, for a missing or
     * empty required credential, and for any name without a branch. Most branches require both
     * values they read. The branches for AppLovin and RTB require none, and those for AdMob,
     * MyTarget, Amazon, Supersonic, Facebook and MoPub require one. A branch that stores no appKey
     * or appId leaves that field null in the DTO.
     */
    protected AdProviderDTO convert(String providerName, AdNetworkConfig adNetworkConfig) {
        AdProviderDTO providerDTO = new AdProviderDTO();

        providerDTO.setProviderId(String.valueOf(adNetworkConfig.getId()));
        providerDTO.setProviderName(adNetworkConfig.getName());
        providerDTO.setProviderECPM(adNetworkConfig.getEcpm());
        // Id and weight come in as non-strings and are stored as their decimal text, so weight 5
        // becomes "5". ECPM is copied as given.
        providerDTO.setProviderWeight(String.valueOf(adNetworkConfig.getWeight()));

        AdNetworkConfig.Options opts = adNetworkConfig.getOpts();
        // These two values drive AdProviderDTO.shouldShow, and zero in either one turns its show
        // limit off.
        providerDTO.setMaxShows(opts.getMaxShows());
        providerDTO.setInactiveTimeout(opts.getInactiveTimeout());

        Map<String, String> creds = adNetworkConfig.getCredentials();
        Map<String, Map<String, String>> credentialsBySizes = adNetworkConfig.getCredentialsBySizes();
        Map<String, String> zones = adNetworkConfig.getZones();
        // Zones are copied entry by entry into the DTO's own map, even if the provider is rejected
        // just below.
        if (zones != null) {
            for (Map.Entry<String, String> entry : zones.entrySet()) {
                providerDTO.getZones().put(entry.getKey(), entry.getValue());
            }
        }

        // This check runs before the name branches, so a provider with no credentials at all is
        // rejected even when its branch would not need any.
        if (creds.size() == 0) {
            AdsATALog.e(String.format("Credentials is empty for provider %s", providerName));
            return null;
        }

        if (providerName.equals(AdProvider.ADCOLONY)) {
            String appId = creds.get("appId");
            String zoneId = creds.get("zoneId");
            if (appId == null || zoneId == null || appId.length() == 0 || zoneId.length() == 0) {
                AdsATALog.i(String.format("Provider %s is not configured", providerName));
                return null;
            }
            providerDTO.setAppId(appId);
            // The zone id is stored in appKey, and the per-size call below reads the same two keys
            // from each size map.
            providerDTO.setAppKey(zoneId);
            fillCredsSizes(providerDTO, credentialsBySizes, "appId", "zoneId");

        } else if (providerName.equals(AdProvider.ADMOB)) {
            String appId = creds.get("placementId");
            if (appId == null || appId.length() == 0) {
                AdsATALog.i(String.format("Provider %s is not configured", providerName));
                return null;
            }
            providerDTO.setAppId(appId);
            // A null appKeyKey leaves every size entry's appKey null.
            fillCredsSizes(providerDTO, credentialsBySizes, "placementId", null);

        } else if (providerName.equals(AdProvider.APPLOVIN)) {
            // No presence check here: once the credential map is non-empty, missing "SDKKey" or
            // "zoneId" values are stored as null and the provider is still accepted.
            String appId = creds.get("SDKKey");
            String appKey = creds.get("zoneId");

            providerDTO.setAppId(appId);
            providerDTO.setAppKey(appKey);
            fillCredsSizes(providerDTO, credentialsBySizes, "SDKKey", "zoneId");

        } else if (providerName.equals(AdProvider.INMOBI)) {
            String appId = creds.get("ACCOUNT_ID");
            String appKey = creds.get("PLACEMENT_ID");
            if (appId == null || appKey == null || appId.length() == 0 || appKey.length() == 0) {
                AdsATALog.i(String.format("Provider %s is not configured", providerName));
                return null;
            }
            providerDTO.setAppId(appId);
            providerDTO.setAppKey(appKey);
            fillCredsSizes(providerDTO, credentialsBySizes, "ACCOUNT_ID", "PLACEMENT_ID");

        } else if (providerName.equals(AdProvider.MYTARGET)) {
            String appId = creds.get("SLOT_ID");
            if (appId == null || appId.length() == 0) {
                AdsATALog.i(String.format("Provider %s is not configured", providerName));
                return null;
            }
            providerDTO.setAppId(appId);
            fillCredsSizes(providerDTO, credentialsBySizes, "SLOT_ID", null);

        } else if (providerName.equals(AdProvider.STARTAPP)) {
            String appId = creds.get("appId");
            String appKey = creds.get("developerId");
            if (appId == null || appKey == null || appId.length() == 0 || appKey.length() == 0) {
                AdsATALog.i(String.format("Provider %s is not configured", providerName));
                return null;
            }
            providerDTO.setAppId(appId);
            providerDTO.setAppKey(appKey);
            fillCredsSizes(providerDTO, credentialsBySizes, "appId", "developerId");

        } else if (providerName.equals(AdProvider.UNITYADS)) {
            String appId = creds.get("GAME_ID");
            String appKey = creds.get("zone_id");
            if (appId == null || appKey == null || appId.length() == 0 || appKey.length() == 0) {
                AdsATALog.i(String.format("Provider %s is not configured", providerName));
                return null;
            }
            providerDTO.setAppId(appId);
            providerDTO.setAppKey(appKey);
            fillCredsSizes(providerDTO, credentialsBySizes, "GAME_ID", "zone_id");

        } else if (providerName.equals(AdProvider.SMAATO)) {
            String appId = creds.get("publisherId");
            String appKey = creds.get("spaceId");
            if (appId == null || appKey == null || appId.length() == 0 || appKey.length() == 0) {
                AdsATALog.i(String.format("Provider %s is not configured", providerName));
                return null;
            }
            providerDTO.setAppId(appId);
            providerDTO.setAppKey(appKey);
            fillCredsSizes(providerDTO, credentialsBySizes, "publisherId", "spaceId");

        } else if (providerName.equals(AdProvider.YANDEX)) {
            String appId = creds.get("BLOCK_ID");
            String appKey = creds.get("API_KEY");
            if (appId == null || appKey == null || appId.length() == 0 || appKey.length() == 0) {
                AdsATALog.i(String.format("Provider %s is not configured", providerName));
                return null;
            }
            providerDTO.setAppId(appId);
            providerDTO.setAppKey(appKey);
            fillCredsSizes(providerDTO, credentialsBySizes, "BLOCK_ID", "API_KEY");

        } else if (providerName.equals(AdProvider.AMAZON)) {
            // Only a key is required. appId stays null, and so does every size entry's appId,
            // because of the null appIdKey passed below.
            String appKey = creds.get("key");
            if (appKey == null || appKey.length() == 0) {
                AdsATALog.i(String.format("Provider %s is not configured", providerName));
                return null;
            }
            providerDTO.setAppKey(appKey);
            fillCredsSizes(providerDTO, credentialsBySizes, null, "key");

        } else if (providerName.equals(AdProvider.VUNGLE)) {
            String appId = creds.get("appId");
            String appKey = creds.get("placementId");
            if (appId == null || appKey == null || appId.length() == 0 || appKey.length() == 0) {
                AdsATALog.i(String.format("Provider %s is not configured", providerName));
                return null;
            }
            providerDTO.setAppId(appId);
            providerDTO.setAppKey(appKey);
            fillCredsSizes(providerDTO, credentialsBySizes, "appId", "placementId");

        } else if (providerName.equals(AdProvider.SUPERSONIC)) {
            // The credential named "appKey" is stored as appId, and no per-size credentials are
            // read for this provider.
            String appId = creds.get("appKey");
            if (appId == null || appId.length() == 0) {
                AdsATALog.i(String.format("Provider %s is not configured", providerName));
                return null;
            }
            providerDTO.setAppId(appId);

        } else if (providerName.equals(AdProvider.NATIVEX)) {
            // These credential keys contain spaces and must match exactly. No per-size credentials
            // are read for this provider.
            String appId = creds.get("App ID");
            String appKey = creds.get("Placement");
            if (appId == null || appKey == null || appId.length() == 0 || appKey.length() == 0) {
                AdsATALog.i(String.format("Provider %s is not configured", providerName));
                return null;
            }
            providerDTO.setAppId(appId);
            providerDTO.setAppKey(appKey);

        } else if (providerName.equals(AdProvider.FACEBOOK)) {
            // The placement id is stored in appKey, not appId.
            String appKey = creds.get("placementId");
            if (appKey == null || appKey.length() == 0) {
                AdsATALog.i(String.format("Provider %s is not configured", providerName));
                return null;
            }
            providerDTO.setAppKey(appKey);
            fillCredsSizes(providerDTO, credentialsBySizes, null, "placementId");

        } else if (providerName.equals(AdProvider.MOPUB)) {
            String appKey = creds.get("ADUNIT_ID");
            if (appKey == null || appKey.length() == 0) {
                AdsATALog.i(String.format("Provider %s is not configured", providerName));
                return null;
            }
            providerDTO.setAppKey(appKey);
            fillCredsSizes(providerDTO, credentialsBySizes, null, "ADUNIT_ID");

        } else if (providerName.equals(AdProvider.TAPJOY)) {
            String appId = creds.get("SDKKey");
            String appKey = creds.get("PlacementName");
            if (appId == null || appKey == null || appId.length() == 0 || appKey.length() == 0) {
                AdsATALog.i(String.format("Provider %s is not configured", providerName));
                return null;
            }
            providerDTO.setAppId(appId);
            providerDTO.setAppKey(appKey);
            fillCredsSizes(providerDTO, credentialsBySizes, "SDKKey", "PlacementName");

        } else if (providerName.equals(AdProvider.OGURY)) {
            String apiKey = creds.get("ApiKey");
            String adUnitID = creds.get("AdUnitID");
            if (apiKey == null || adUnitID == null || apiKey.length() == 0 || adUnitID.length() == 0) {
                AdsATALog.i(String.format("Provider %s is not configured", providerName));
                return null;
            }
            // Neither Ogury nor Instreamatic below reads per-size credentials. Ogury's ApiKey goes
            // to appId and AdUnitID to appKey.
            providerDTO.setAppId(apiKey);
            providerDTO.setAppKey(adUnitID);

        } else if (providerName.equals(AdProvider.INSTREAMATIC)) {
            String slotId = creds.get("slotId");
            String region = creds.get("region");
            if (slotId == null || region == null || slotId.length() == 0 || region.length() == 0) {
                AdsATALog.i(String.format("Provider %s is not configured", providerName));
                return null;
            }
            providerDTO.setAppId(slotId);
            // The region string is stored in appKey alongside the slot id in appId.
            providerDTO.setAppKey(region);

        } else if (providerName.equals(AdProvider.RTB)) {
            // Stores only the options string, which is null if the key is absent. appId and appKey
            // are left unset, and no credential is required.
            providerDTO.setOptions(creds.get(OPTIONS));

        } else if (providerName.equals(AdProvider.CRITEO)) {
            String publisherId = creds.get("publisherId");
            String adUnit = creds.get("adUnit");
            if (publisherId == null || adUnit == null || publisherId.length() == 0 || adUnit.length() == 0) {
                AdsATALog.i(String.format("Provider %s is not configured", providerName));
                return null;
            }
            providerDTO.setAppId(publisherId);
            providerDTO.setAppKey(adUnit);
            fillCredsSizes(providerDTO, credentialsBySizes, "publisherId", "adUnit");

        } else if (providerName.equals(AdProvider.TIKTOK)) {
            // Same two-key check as the other branches, with key names that contain spaces. No
            // per-size credentials are read.
            String appId = creds.get("App ID");
            String slotId = creds.get("Slot ID");
            if (appId == null || slotId == null || appId.length() == 0 || slotId.length() == 0) {
                AdsATALog.i(String.format("Provider %s is not configured", providerName));
                return null;
            }
            providerDTO.setAppId(appId);
            providerDTO.setAppKey(slotId);

        } else {
            // Unknown names return null without a log line, unlike the unconfigured cases above.
            return null;
        }

        return providerDTO;
    }

    /**
     * True only when local storage holds a string under "providerInHouseParams_" plus the type
     * that parses as a JSON array with at least one element. For example, "[{}]" gives true, while
     * "[]", an empty string, a missing value or a null context give false. The content of the
     * array is not examined.
     */
    private Boolean isExistsAndNoEmptyInHouseType(String type) {
        Context context = welvitoContext.getContext();
        if (context == null) return false;

        String key = String.format("providerInHouseParams_%s", type);
        String providerParamsListStr = Utilities.readStringLocalData(context, key);

        if (providerParamsListStr == null || providerParamsListStr.length() == 0) return false;

        try {
            // A string that is valid JSON but not an array, such as "{}", throws JSONException
            // here; the catch logs it and the method returns false.
            JSONArray jArray = new JSONArray(providerParamsListStr);
            if (jArray.length() == 0) return false;
            return true;

        } catch (JSONException e) {
            AdsATALog.e("AdProviderParser parse error: " + e.getMessage());
        }

        return false;
    }

}
