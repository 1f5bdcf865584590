// Stand-in for Facebook's Audience Network SDK, written for this project from its callers; not
// the vendor's code. It serves no real ads.
package com.facebook.ads;

public final class AdSettings {
    private AdSettings() {
    }

    /** The stand-in serves every device alike. */
    public static void addTestDevice(String deviceIdHash) {
    }
}
