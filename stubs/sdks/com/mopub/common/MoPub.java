// Stand-in for MoPub's SDK, written for this project from its callers; not the vendor's code.
// It serves no real ads.
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** One initialization for the process; it finishes on the main looper. */
public final class MoPub {
    private static volatile boolean sdkInitialized;

    private MoPub() {
    }

    public static boolean isSdkInitialized() {
        return sdkInitialized;
    }

    public static void initializeSdk(Context context, SdkConfiguration configuration,
                                     final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sdkInitialized = true;
                listener.onInitializationFinished();
            }
        });
    }
}
