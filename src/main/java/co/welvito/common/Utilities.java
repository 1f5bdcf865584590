package co.welvito.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import co.welvito.logger.AdsATALog;

import org.json.JSONArray;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * Device checks and the SDK's local storage, one SharedPreferences file.
 */
public final class Utilities {

    private static final String PREFERENCES = "welvito";
    private static final String OPEN_DATE = "open_date";
    private static final String INHOUSE_CLICK_ID = "inhouse_click_id";
    private static final String CLASS_SUFFIX = "_CLASS";

    private static volatile boolean resumeCalled;

    private Utilities() {
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public static String readStringLocalData(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    public static void saveStringLocalData(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * The date the SDK was first opened: stored on the first call, read afterwards.
     */
    public static Date getOpenDate(Context context) {
        String stored = readStringLocalData(context, OPEN_DATE);
        if (stored == null) {
            stored = String.valueOf(new Date().getTime());
            saveStringLocalData(context, OPEN_DATE, stored);
        }
        return new Date(Long.parseLong(stored));
    }

    /**
     * The click id of the last clicked in-house ad, or null.
     */
    public static String getInHouseClickId(Context context) {
        return readStringLocalData(context, INHOUSE_CLICK_ID);
    }

    public static void findAndRemoveInHouseClickId(Context context) {
        preferences(context).edit().remove(INHOUSE_CLICK_ID).apply();
    }

    /**
     * A JSON array of the AdProvider names whose *_CLASS class can be loaded.
     */
    public static String getInstalledProvidersJson(Context context) {
        JSONArray installed = new JSONArray();
        for (Field field : AdProvider.class.getFields()) {
            if (!field.getName().endsWith(CLASS_SUFFIX)) continue;
            try {
                String name = field.getName();
                Class.forName((String) field.get(null), false, context.getClassLoader());
                installed.put(AdProvider.class.getField(name.substring(0, name.length() - CLASS_SUFFIX.length())).get(null));
            } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException ignored) {
            }
        }
        return installed.toString();
    }

    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Records that the host called WelviTo.onResume.
     */
    public static void onResume() {
        resumeCalled = true;
    }

    /**
     * Logs an error when the host has never called WelviTo.onResume.
     */
    public static void checkActivityLifeCycleSync() {
        if (!resumeCalled) {
            AdsATALog.e("WelviTo.onResume(activity) was never called: call it in the Activity's onResume");
        }
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
