// Stand-in for Facebook's Audience Network SDK, written for this project from its callers; not
// the vendor's code. It serves no real ads.
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
