// Stand-in for MoPub's SDK, written for this project from its callers; not the vendor's code.
// It serves no real ads.
package com.mopub.common;

/** What the SDK is initialized with: any ad unit of the app. */
public final class SdkConfiguration {
    private SdkConfiguration() {
    }

    public static class Builder {
        public Builder(String adUnitId) {
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
