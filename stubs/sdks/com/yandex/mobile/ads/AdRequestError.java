// Stand-in for Yandex's mobile ads SDK, written for this project from its callers; not the
// vendor's code. It serves no real ads.
package com.yandex.mobile.ads;

public class AdRequestError {
    private final String description;

    public AdRequestError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
