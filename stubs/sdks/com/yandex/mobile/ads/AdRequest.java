// Stand-in for Yandex's mobile ads SDK, written for this project from its callers; not the
// vendor's code. It serves no real ads.
package com.yandex.mobile.ads;

import android.location.Location;

/** The stand-in serves no targeted ads, so the request keeps none of the targeting it is given. */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public Builder withContextQuery(String contextQuery) {
            return this;
        }

        public Builder withLocation(Location location) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
