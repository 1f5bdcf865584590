// Stand-in for InMobi's SDK, written for this project from its callers; not the vendor's code.
// It serves no real ads.
package com.inmobi.sdk;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * init reports completion on the main looper: without an error when the account id is non-empty.
 * Log level, consent and targeting are accepted and not used by the stand-in.
 */
public final class InMobiSdk {
    public static final String IM_GDPR_CONSENT_AVAILABLE = "gdpr_consent_available";

    public enum LogLevel { DEBUG }

    public enum Gender { MALE, FEMALE }

    private InMobiSdk() {
    }

    public static void init(Context context, final String accountId, JSONObject consent,
                            final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(TextUtils.isEmpty(accountId) ? new Error("empty account id") : null);
            }
        });
    }

    public static void setLogLevel(LogLevel logLevel) {
    }

    public static void setAge(int age) {
    }

    public static void setLocation(Location location) {
    }

    public static void setGender(Gender gender) {
    }
}
