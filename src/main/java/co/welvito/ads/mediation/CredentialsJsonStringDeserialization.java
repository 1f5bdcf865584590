/*
 * Turns the mediation server's JSON text into a CredentialsResponse. deserialize reads the
 * required status and the top-level boolean flags, then passes each format object to one of three
 * waterfall parsers: plain for audio, banner and native; interstitial-style, with cache and thread
 * counts, for image, interstitial and video; and reward, which adds settings. Every waterfall
 * parser shares parseProviders, which builds one AdNetworkConfig per provider entry through the
 * credential, size, zone and option helpers. A missing format key yields a null config and a
 * provider without a name is dropped. Null input, text that is not JSON, or a missing status makes
 * the whole result null.
 */
package co.welvito.ads.mediation;

import co.welvito.toolkit.JSONObjectExt;
import co.welvito.toolkit.JsonStringDeserialization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CredentialsJsonStringDeserialization implements JsonStringDeserialization<CredentialsResponse> {

    private static final String CACHE_SIZE = "cache_size";
    private static final String OPTS = "opts";
    private static final String MAX_SHOWS = "max_shows";
    private static final String INACTIVE_TIMEOUT = "inactive_timeout";
    private static final String ZONES = "zones";
    private static final String CREDENTIALS_BY_SIZES = "credentials_by_sizes";
    private static final String CREDENTIALS = "credentials";
    private static final String PROVIDERS = "providers";
    private static final String REWARD = "reward";
    private static final String VIDEO = "video";
    private static final String IMAGE = "image";
    private static final String NATIVE = "native";
    private static final String BANNER = "banner";
    private static final String INTERSTITIAL = "interstitial";
    private static final String AUDIO = "audio";
    private static final String USE_INHOUSE = "use_inhouse";
    private static final String MUTE = "mute";
    private static final String MODERATE = "moderate";
    private static final String CALLBACK_URL = "callback_url";
    private static final String NTHREADS = "nthreads";
    private static final String NTHREADS0 = "nthreads0";
    private static final String SETTINGS = "settings";
    private static final String OPTIONS = "options";
    private static final String WEIGHT = "weight";
    private static final String ECPM = "ecpm";
    private static final String STATUS = "status";
    private static final String NAME = "name";
    private static final String ID = "id";
    private static final String CURRENCY_AMOUNT = "currency_amount";
    private static final String CURRENCY_NAME = "currency_name";
    private static final String IS_GDPR_APPLICABLE = "isGDPR_applicable";

    @Override
    public CredentialsResponse deserialize(String json) {
        // A null input returns null instead of throwing, which matters when doOnError re-parses a
        // cached string that may be absent.
        if (json == null)
            return null;
        try {
            JSONObject jRoot = new JSONObject(json);
            // getString throws JSONException when status is missing, and the catch below turns
            // that into a null result; the other top-level reads use opt* and fall back to false
            // or null.
            String status = jRoot.getString(STATUS);
            CredentialsResponse.Builder builder = new CredentialsResponse.Builder(status);

            builder.isGDPRApplicable(jRoot.optBoolean(IS_GDPR_APPLICABLE));
            builder.moderate(jRoot.optBoolean(MODERATE));
            builder.mute(jRoot.optBoolean(MUTE));
            builder.useInhouse(jRoot.optBoolean(USE_INHOUSE));
            builder.audioWaterfall(parseWaterfall(jRoot.optJSONObject(AUDIO)));
            builder.bannerWaterfall(parseWaterfall(jRoot.optJSONObject(BANNER)));
            // Image, interstitial and video share the interstitial parser, so each of them carries
            // cache_size and thread counts.
            builder.imageWaterfall(parseInterstitialWaterfall(jRoot.optJSONObject(IMAGE)));
            builder.interstitialWaterfall(parseInterstitialWaterfall(jRoot.optJSONObject(INTERSTITIAL)));
            builder.nativeWaterfall(parseWaterfall(jRoot.optJSONObject(NATIVE)));
            builder.rewardWaterfall(parseRewardWaterfall(jRoot.optJSONObject(REWARD)));
            builder.videoWaterfall(parseInterstitialWaterfall(jRoot.optJSONObject(VIDEO)));
            return builder.build();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Returns null when the format key is absent, so that format's response getter is null rather
     * than an empty config; an object present without a providers array gives an empty provider
     * list.
     */
    private AdFormatConfig parseWaterfall(JSONObject jWaterfall) {
        if (jWaterfall == null) {
            return null;
        }
        return new AdFormatConfig(
                jWaterfall.optBoolean(USE_INHOUSE),
                parseProviders(jWaterfall.optJSONArray(PROVIDERS)));
    }

    /**
     * Reading with optInt means a missing cache_size, nthreads or nthreads0 becomes 0.
     */
    private InterstitialAdFormatConfig parseInterstitialWaterfall(JSONObject jWaterfall) {
        if (jWaterfall == null) {
            return null;
        }
        return new InterstitialAdFormatConfig(
                jWaterfall.optBoolean(USE_INHOUSE),
                parseProviders(jWaterfall.optJSONArray(PROVIDERS)),
                jWaterfall.optInt(CACHE_SIZE),
                jWaterfall.optInt(NTHREADS),
                jWaterfall.optInt(NTHREADS0));
    }

    private RewardAdFormatConfig parseRewardWaterfall(JSONObject jWaterfall) {
        if (jWaterfall == null) {
            return null;
        }
        return new RewardAdFormatConfig(
                jWaterfall.optBoolean(USE_INHOUSE),
                parseProviders(jWaterfall.optJSONArray(PROVIDERS)),
                jWaterfall.optInt(CACHE_SIZE),
                jWaterfall.optInt(NTHREADS),
                jWaterfall.optInt(NTHREADS0),
                parseRewardSettings(jWaterfall.optJSONObject(SETTINGS)));
    }

    /**
     * Unlike the waterfall parsers this has no null branch of its own, so every reward config is
     * given a RewardSettings built from the three settings strings.
     */
    private RewardSettings parseRewardSettings(JSONObject jSettings) {
        return new RewardSettings(
                JSONObjectExt.optString(jSettings, CALLBACK_URL),
                JSONObjectExt.optString(jSettings, CURRENCY_AMOUNT),
                JSONObjectExt.optString(jSettings, CURRENCY_NAME));
    }

    /**
     * Returns a non-null list, empty when the array is missing. Entries that are not objects, or
     * that parseProvider rejects, are skipped and the survivors keep their order. For example,
     * three entries whose second lacks a name give a list holding only the first and the third.
     */
    private List<AdNetworkConfig> parseProviders(JSONArray jProviders) {
        List<AdNetworkConfig> providers = new ArrayList<>();
        if (jProviders == null)
            return providers;
        for (int i = 0; i < jProviders.length(); i++) {
            AdNetworkConfig provider = parseProvider(jProviders.optJSONObject(i));
            if (provider != null) {
                providers.add(provider);
            }
        }
        return providers;
    }

    private AdNetworkConfig parseProvider(JSONObject jProvider) {
        if (jProvider == null) {
            return null;
        }
        try {
            // The same credentials object feeds both the flat map and the per-size map.
            JSONObject jCredentials = jProvider.optJSONObject(CREDENTIALS);
            // name is required: getString throws when it is missing, and the catch drops only this
            // provider. A missing id becomes 0.
            AdNetworkConfig.Builder builder = new AdNetworkConfig.Builder(jProvider.optInt(ID), jProvider.getString(NAME));
            builder.credentials(parseCredentials(jCredentials));
            builder.credentialsBySizes(parseCredentialsBySizes(jCredentials));
            builder.zones(parseZones(jProvider.optJSONObject(ZONES)));
            builder.ecpm(JSONObjectExt.optString(jProvider, ECPM));
            // A missing weight becomes 0.
            builder.weight(jProvider.optInt(WEIGHT));
            builder.opts(parseOptions(jProvider.optJSONObject(OPTS)));
            return builder.build();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * parses the flat key/value credentials of a provider, skipping the nested
     * "credentials_by_sizes" object.
     *
     * @param jCredentials JSONObject containing credentials
     * @return map containing credentials
     */
    private Map<String, String> parseCredentials(JSONObject jCredentials) {
        Map<String, String> credentials = new HashMap<>();
        if (jCredentials == null) {
            return credentials;
        }
        for (Iterator<String> iter = jCredentials.keys(); iter.hasNext(); ) {
            String key = iter.next();
            // The nested size object belongs to parseCredentialsBySizes, so it is kept out of the
            // flat map.
            if (key.equals(CREDENTIALS_BY_SIZES)) {
                continue;
            }
            String param = JSONObjectExt.optString(jCredentials, key);
            // Keys for which optString yields null are left out instead of being stored with a
            // null value.
            if (param != null) {
                credentials.put(key, param);
            }
        }
        return credentials;
    }

    /**
     * parses credentials per banner's size which are located in level 4:
     * {
     * "credentials": {
     * "credentials_by_sizes": {
     * "320x50": { "id": "xxx" },
     * "300x250": { "id": "xxx" },
     * "728x50": { "id": "xxx" }
     * }
     * }
     */
    private Map<String, Map<String, String>> parseCredentialsBySizes(JSONObject jCredentials) {
        if (jCredentials == null) {
            return null;
        }
        JSONObject jCredentialsBySizes = jCredentials.optJSONObject(CREDENTIALS_BY_SIZES);
        // Returns null rather than an empty map when either level is missing, matching the
        // nullable credentialsBySizes field.
        if (jCredentialsBySizes == null) {
            return null;
        }
        Map<String, Map<String, String>> credentialsBySizes = new HashMap<>();
        for (Iterator<String> iter = jCredentialsBySizes.keys(); iter.hasNext(); ) {
            String size = iter.next();
            // Size entries whose value is not an object are skipped. Each valid entry is read with
            // parseCredentials, which would also ignore a nested credentials_by_sizes key inside
            // it.
            JSONObject jCredentialsSize = jCredentialsBySizes.optJSONObject(size);
            if (jCredentialsSize != null) {
                credentialsBySizes.put(size, parseCredentials(jCredentialsSize));
            }
        }
        return credentialsBySizes;
    }

    private Map<String, String> parseZones(JSONObject jZones) {
        // Returns null when zones is absent, so a missing zones object can be told apart from an
        // empty one.
        if (jZones == null) {
            return null;
        }
        Map<String, String> zones = new HashMap<>();
        for (Iterator<String> iter = jZones.keys(); iter.hasNext(); ) {
            String key = iter.next();
            String param = JSONObjectExt.optString(jZones, key);
            if (param != null) {
                zones.put(key, param);
            }
        }
        return zones;
    }

    private AdNetworkConfig.Options parseOptions(JSONObject jOpts) {
        if (jOpts == null) {
            // same defaults as AdNetworkConfig.Builder
            return new AdNetworkConfig.Options(0, Integer.MAX_VALUE);
        }
        // Without max_shows the optInt fallback still gives Integer.MAX_VALUE, and a missing
        // inactive_timeout becomes 0; for example {"max_shows":3} gives Options(0, 3).
        return new AdNetworkConfig.Options(
                jOpts.optInt(INACTIVE_TIMEOUT),
                jOpts.optInt(MAX_SHOWS, Integer.MAX_VALUE));
    }
}
