/*
 * Turns the in-house JSON body into an InHouseResponse. deserialize reads the root status and
 * moderate flag, then passes the same "ads" object to the list parsers three times: once under
 * "image" for plain ads, and under "video" and "reward" for video ads. Each entry is built from
 * shared click and store strings plus a nested "static" object, and video entries also use a
 * nested "video" object. Absent keys give empty lists, while unparseable text or a missing status
 * makes the whole result null.
 */
package co.welvito.ads.inhouse;

import co.welvito.inhouse.InHouseAd;
import co.welvito.toolkit.JSONObjectExt;
import co.welvito.toolkit.JsonStringDeserialization;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InHouseJsonStringDeserialization implements JsonStringDeserialization<InHouseResponse> {

    private static final String STATUS = "status";
    private static final String MODERATE = "moderate";
    private static final String STORE_COUNTRY = "store_country";
    private static final String STORE_ID = "store_id";
    private static final String DOWNLOAD = "download";
    private static final String SHOULD_CACHE = "should_cache";
    private static final String SIZE = "size";
    private static final String SKIP_TIMER = "skip_timer";
    private static final String STREAMABLE = "streamable";
    private static final String STREAMING = "streaming";
    private static final String VIDEO = "video";
    private static final String ORIENTATION = "orientation";
    private static final String CTA = "cta";
    private static final String IMAGE_L = "image_l";
    private static final String IMAGE_P = "image_p";
    private static final String STATIC = "static";
    private static final String CLICK_ID = "click_id";
    private static final String CLICK_URL = "click_url";
    private static final String IMPRESS_URL = "impress_url";
    private static final String CACHABLE = "cacheable";
    private static final String REWARD = "reward";
    private static final String ADS = "ads";
    private static final String IMAGE = "image";

    @Override
    public InHouseResponse deserialize(String jsonString) {
        // A null body yields null rather than an exception, so the callback's consumer sees null
        // for both a missing and a broken body.
        if (jsonString == null) {
            return null;
        }
        try {
            JSONObject jsonRoot = new JSONObject(jsonString);
            // optJSONObject returns null when "ads" is absent or not an object, and the parsers
            // then return empty lists. So {"status":"ok"} gives a response with three empty lists.
            JSONObject jsonObjectAds = jsonRoot.optJSONObject(ADS);
            // getString throws when "status" is missing, which lands in the catch below. The
            // argument order must match the InHouseResponse constructor, with the "video" list
            // before the "reward" list.
            return new InHouseResponse(jsonRoot.getString(STATUS),
                    jsonRoot.optBoolean(MODERATE),
                    parseInHouseAds(jsonObjectAds),
                    parseInHouseVideoAds(jsonObjectAds,
                            VIDEO),
                    parseInHouseVideoAds(jsonObjectAds,
                            REWARD));
        } catch (JSONException e) {
            // Malformed JSON is reported the same way as a null body.
            return null;
        }
    }

    /**
     * Reads the "image" array. An entry that is not a JSON object is skipped, so an array of one
     * object followed by the number 5 yields one ad.
     */
    private List<InHouseAd> parseInHouseAds(JSONObject jsonObject) {
        List<InHouseAd> inHouseAdList = new ArrayList<>();
        if (jsonObject == null) {
            return inHouseAdList;
        } else {
            JSONArray jsonArray = jsonObject.optJSONArray(IMAGE);
            if (jsonArray == null) {
                return inHouseAdList;
            } else {
                int total = jsonArray.length();
                for (int i = 0; i < total; i++) {
                    JSONObject imageObject = jsonArray.optJSONObject(i);
                    if (imageObject != null) {
                        // A missing "static" object reaches parseStatic as null and is passed on
                        // to the helper unchanged.
                        inHouseAdList.add(new InHouseAd(JSONObjectExt.optString(imageObject, CLICK_ID),
                                JSONObjectExt.optString(imageObject, CLICK_URL),
                                JSONObjectExt.optString(imageObject, IMPRESS_URL),
                                JSONObjectExt.optString(imageObject, STORE_COUNTRY),
                                JSONObjectExt.optString(imageObject, STORE_ID),
                                parseStatic(imageObject.optJSONObject(STATIC))));
                    }
                }
            }
            return inHouseAdList;
        }
    }

    /**
     * Reads the four display fields that the video variant below also reads; that variant adds the
     * static "video" string.
     */
    private InHouseAd.Static parseStatic(JSONObject jsonObject) {
        return new InHouseAd.Static(JSONObjectExt.optString(jsonObject, CTA),
                JSONObjectExt.optString(jsonObject, IMAGE_L),
                JSONObjectExt.optString(jsonObject, IMAGE_P),
                JSONObjectExt.optString(jsonObject, ORIENTATION));
    }

    /**
     * Takes the array key so the same loop serves both "video" and "reward". Each call reads only
     * its own array, so the two lists are filled independently.
     */
    private List<InHouseVideoAd> parseInHouseVideoAds(JSONObject jsonObject, String key) {
        List<InHouseVideoAd> inHouseVideoAdList = new ArrayList<>();
        if (jsonObject == null) {
            return inHouseVideoAdList;
        } else {
            JSONArray jsonArray = jsonObject.optJSONArray(key);
            if (jsonArray == null) {
                return inHouseVideoAdList;
            } else {
                int total = jsonArray.length();
                for (int i = 0; i < total; i++) {
                    JSONObject inHouseVideoAdJsonObject = jsonArray.optJSONObject(i);
                    if (inHouseVideoAdJsonObject != null) {
                        inHouseVideoAdList.add(new InHouseVideoAd(JSONObjectExt.optString(inHouseVideoAdJsonObject, CLICK_ID),
                                JSONObjectExt.optString(inHouseVideoAdJsonObject, CLICK_URL),
                                JSONObjectExt.optString(inHouseVideoAdJsonObject, IMPRESS_URL),
                                JSONObjectExt.optString(inHouseVideoAdJsonObject, STORE_COUNTRY),
                                JSONObjectExt.optString(inHouseVideoAdJsonObject, STORE_ID),
                                parseVideoStatic(inHouseVideoAdJsonObject.optJSONObject(STATIC)),
                                parseVideo(inHouseVideoAdJsonObject.optJSONObject(VIDEO))));
                    }
                }
            }
            return inHouseVideoAdList;
        }
    }

    /**
     * Unlike parseVideo, this does not replace a null "static" object; it passes it straight to
     * JSONObjectExt.optString.
     */
    private InHouseVideoAd.Static parseVideoStatic(JSONObject jsonObject) {
        return new InHouseVideoAd.Static(JSONObjectExt.optString(jsonObject, CTA),
                JSONObjectExt.optString(jsonObject, IMAGE_L),
                JSONObjectExt.optString(jsonObject, IMAGE_P),
                JSONObjectExt.optString(jsonObject, ORIENTATION),
                JSONObjectExt.optString(jsonObject, VIDEO));
    }

    /**
     * Missing booleans read as false and missing ints as 0, as do all of them when the ad has no
     * "video" object. A numeric string is converted, so "size": "1024" gives 1024.
     */
    private InHouseVideoAd.Video parseVideo(JSONObject jsonObject) {
        // Replacing null with an empty object keeps the opt calls below from being made on a null
        // reference.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        return new InHouseVideoAd.Video(jsonObject.optBoolean(CACHABLE),
                JSONObjectExt.optString(jsonObject, DOWNLOAD),
                jsonObject.optBoolean(SHOULD_CACHE),
                jsonObject.optInt(SIZE),
                jsonObject.optInt(SKIP_TIMER),
                jsonObject.optBoolean(STREAMABLE),
                JSONObjectExt.optString(jsonObject, STREAMING));
    }
}
