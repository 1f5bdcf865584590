// Stand-in for MoPub's SDK, written for this project from its callers; not the vendor's code.
// It serves no real ads.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    MISSING_AD_UNIT_ID
}
