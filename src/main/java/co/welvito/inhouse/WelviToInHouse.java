/*
 * Keeps a local copy of the in-house ad lists and acts on single ads. initializeSDK sends the
 * request that newRequest builds and, once the response's status passes, writes one list per type.
 * getStoredAds reads a list back by wrapping it into a response and deserializing it, so both
 * paths go through the same deserializer. impress and click act on one ad while it is on screen,
 * and click also saves the ad's click id locally.
 */
package co.welvito.inhouse;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import co.welvito.ads.base.WebServiceCallback;
import co.welvito.ads.base.WebServiceError;
import co.welvito.ads.inhouse.InHouseJsonStringDeserialization;
import co.welvito.ads.inhouse.InHouseRequest;
import co.welvito.ads.inhouse.InHouseResponse;
import co.welvito.ads.inhouse.InHouseWebService;
import co.welvito.ads.mediation.DefaultDependenciesFactory;
import co.welvito.common.TypeConverter;
import co.welvito.common.Utilities;
import co.welvito.http.Callback;
import co.welvito.http.Error;
import co.welvito.http.Request;
import co.welvito.http.Response;
import co.welvito.logger.AdsATALog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the in-house ads from the server and stores each list as a JSON array under
 * "providerInHouseParams_<type>", where AdProviderConverter finds them and queues "InHouse" first.
 */
public final class WelviToInHouse {

    /**
     * Prefix of the stored keys; the full key is the prefix plus a type, e.g.
     * "providerInHouseParams_video".
     */
    private static final String PARAMS_KEY = "providerInHouseParams_";
    private static final String CLICK_ID_KEY = "inhouse_click_id";
    /**
     * The three lists written on each successful response.
     */
    private static final String[] TYPES = {"image", "video", "reward"};

    private WelviToInHouse() {
    }

    public static void initializeSDK(Activity activity, String sdkKey, int adTypeMask, boolean gdprConsent) {
        // With no web service configured the call does nothing: no request is sent and the stored
        // lists keep their previous values.
        InHouseWebService webService = DefaultDependenciesFactory.inHouseWebService();
        if (webService == null) return;
        // The application context outlives the activity, so the callback can still write local
        // data if the activity has finished by the time the response arrives.
        final Context context = activity.getApplicationContext();
        AdsATALog.i("InHouse: loading ads for " + sdkKey);
        webService.getInHouseRawString(newRequest(context, adTypeMask, gdprConsent), new WebServiceCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The response is deserialized only to check its status; the lists are then copied
                // from the raw JSON, so they are stored as JSON arrays and not as deserialized
                // objects.
                InHouseResponse inHouseResponse = new InHouseJsonStringDeserialization().deserialize(response);
                if (inHouseResponse == null || !inHouseResponse.isStatusOk()) {
                    AdsATALog.e("InHouse: response is not valid");
                    return;
                }
                try {
                    JSONObject ads = new JSONObject(response).optJSONObject("ads");
                    for (String type : TYPES) {
                        // A missing "ads" object or a missing type stores "[]", so a type the
                        // server no longer sends is cleared rather than left with its old ads.
                        JSONArray list = ads == null ? null : ads.optJSONArray(type);
                        Utilities.saveStringLocalData(context, PARAMS_KEY + type, list == null ? "[]" : list.toString());
                    }
                } catch (JSONException e) {
                    // The JSONException comes from parsing the response; when it happens before
                    // the loop, no list is written.
                    AdsATALog.e("InHouse: " + e.getMessage());
                }
            }

            @Override
            public void onError(WebServiceError e) {
                // A failed request leaves the stored lists as they were.
                AdsATALog.e("InHouse: " + e.getMessage());
            }
        });
    }

    /**
     * The in-house request for the mask's formats, with the open date, the stored click id, the
     * Android version and the network type.
     */
    public static InHouseRequest newRequest(Context context, int adTypeMask, boolean gdprConsent) {
        // getSystemService can return null, so a missing manager and a missing active network both
        // give the network type "none".
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        // getTypesFromMask turns the bit mask into a list of types; the OS version is the release
        // string, not the API level.
        return new InHouseRequest(TypeConverter.getTypesFromMask(adTypeMask), Utilities.getOpenDate(context),
                Utilities.getInHouseClickId(context), Build.VERSION.RELEASE,
                networkInfo == null ? "none" : networkInfo.getTypeName(), gdprConsent);
    }

    /**
     * The ads stored for "image", "video" or "reward"; video and reward ads are InHouseVideoAds.
     */
    public static List<? extends InHouseAd> getStoredAds(Context context, String type) {
        // A missing or empty stored value is read as an empty array, so a type that was never
        // fetched gives an empty list rather than a parse failure.
        String list = Utilities.readStringLocalData(context, PARAMS_KEY + type);
        // The stored array is wrapped into a full response, e.g. type video with [..] becomes
        // {"status":"ok","ads":{"video":[..]}}, so the deserializer and its typed getters can be
        // reused.
        InHouseResponse stored = new InHouseJsonStringDeserialization().deserialize(
                "{\"status\":\"ok\",\"ads\":{\"" + type + "\":" + (list == null || list.isEmpty() ? "[]" : list) + "}}");
        // A wrapper that fails to deserialize, e.g. from a corrupt stored value, gives an empty
        // list.
        if (stored == null) return new ArrayList<>();
        if (type.equals("image")) return stored.getImageAds();
        // Any type other than "image" and "video" returns the reward list, whichever key was read.
        return type.equals("video") ? stored.getVideoAds() : stored.getRewardAds();
    }

    /**
     * Requests the ad's impression URL.
     */
    public static void impress(InHouseAd ad) {
        // Ads with no impression URL, or no HTTP client, are skipped without a log.
        if (ad.getImpressUrl() == null || DefaultDependenciesFactory.httpClient() == null) return;
        // The success callback is empty and a failure is only logged, so the ad stays on screen
        // either way.
        DefaultDependenciesFactory.httpClient().executeAsync(new Request.Builder(ad.getImpressUrl()).build(), new Callback() {
            @Override
            public void onSuccess(Response response) {
            }

            @Override
            public void onError(Error error) {
                AdsATALog.e("InHouse impression: " + error.getMessage());
            }
        });
    }

    /**
     * Stores the ad's click id for the next credentials request and opens its click URL.
     */
    public static void click(Context context, InHouseAd ad) {
        // The click id is saved before the URL check, so an ad with no click URL still records its
        // click.
        Utilities.saveStringLocalData(context, CLICK_ID_KEY, ad.getClickId());
        if (ad.getClickUrl() == null) return;
        try {
            // FLAG_ACTIVITY_NEW_TASK lets the view intent start from a context that is not an
            // activity.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getClickUrl()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // When no app can handle the URL, the click is only logged; the saved click id stays.
            AdsATALog.e("InHouse click: " + e.getMessage());
        }
    }
}
