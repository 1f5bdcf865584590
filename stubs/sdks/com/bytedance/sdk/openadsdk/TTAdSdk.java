// Stand-in for bytedance's open ad SDK, written for this project from its callers; not the
// vendor's code. It serves no real ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager adManager;

    public static void init(Context context, TTAdConfig config) {
        adManager = new TTAdManager(config.appId);
    }

    /** The manager of the last init, or null before the first. */
    public static TTAdManager getAdManager() {
        return adManager;
    }
}
