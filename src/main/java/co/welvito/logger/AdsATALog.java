/*
 * Writes SDK messages to logcat under one tag and copies each one to an optional listener, both
 * only while logEnabled is true.
 */
package co.welvito.logger;

import android.util.Log;

/**
 * The SDK's log. Output and the listener are both switched by logEnabled, which is global to the
 * process.
 */
public final class AdsATALog {

    private static final String TAG = "WelviToSDK";

    public static boolean logEnabled = false;

    /**
     * One static listener for the whole process. While it is null, messages go only to logcat.
     */
    private static LogEventListener logEventListener;

    private AdsATALog() {
    }

    public static void setLogEventListener(LogEventListener listener) {
        logEventListener = listener;
    }

    public static void i(String message) {
        if (!logEnabled) return;
        Log.i(TAG, message);
        notifyListener(message);
    }

    public static void e(String message) {
        if (!logEnabled) return;
        Log.e(TAG, message);
        notifyListener(message);
    }

    private static void notifyListener(String message) {
        // The field is read once into a local, so clearing the listener between the null check and
        // the call cannot cause a NullPointerException.
        LogEventListener listener = logEventListener;
        if (listener != null) {
            listener.onLogEvent(message);
        }
    }
}
