// Stand-in for Smaato's SDK, written for this project from its callers; not the vendor's code.
// It serves no real ads.
package com.smaato.soma.internal.requests.settings;

/** Targeting of a request; accepted and not used by the stand-in. */
public class UserSettings {
    public enum Gender { MALE, FEMALE }

    public void setAge(int age) {
    }

    public void setLatitude(double latitude) {
    }

    public void setLongitude(double longitude) {
    }

    public void setUserGender(Gender gender) {
    }

    public void setSearchQuery(String query) {
    }

    public void setKeywordList(String keywords) {
    }
}
