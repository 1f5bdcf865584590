// Stand-in for StartApp's SDK, written for this project from its callers; not the vendor's code.
// It serves no real ads.
package com.startapp.sdk.adsbase;

public class SDKAdPreferences {
    public enum Gender {
        MALE, FEMALE
    }
}
