package co.welvito.toolkit;

import org.json.JSONObject;

/**
 * optString that tells a missing value apart from an empty one.
 */
public final class JSONObjectExt {

    private JSONObjectExt() {
    }

    /**
     * Returns null for a null object, a missing key or a JSON null; any other value as its string.
     */
    public static String optString(JSONObject jsonObject, String key) {
        if (jsonObject == null || jsonObject.isNull(key)) {
            return null;
        }
        return jsonObject.optString(key);
    }
}
