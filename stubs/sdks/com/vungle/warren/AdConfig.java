// Stand-in for Vungle's SDK, written for this project from its callers; not the vendor's code.
// It serves no real ads.
package com.vungle.warren;

/** The stand-in plays no ads, so it keeps none of these settings. */
public class AdConfig {
    public enum AdSize {
        BANNER, BANNER_SHORT, BANNER_LEADERBOARD, VUNGLE_MREC
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setMuted(boolean muted) {
    }
}
