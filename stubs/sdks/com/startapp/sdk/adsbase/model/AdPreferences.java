// Stand-in for StartApp's SDK, written for this project from its callers; not the vendor's code.
// It serves no real ads.
package com.startapp.sdk.adsbase.model;

import com.startapp.sdk.adsbase.SDKAdPreferences;

/** The stand-in serves no targeted ads, so it keeps none of the targeting it is given. */
public class AdPreferences {
    public void setLatitude(double latitude) {
    }

    public void setLongitude(double longitude) {
    }

    public void setAge(String age) {
    }

    public void setKeywords(String keywords) {
    }

    public void setGender(SDKAdPreferences.Gender gender) {
    }
}
