// Stand-in for Criteo's publisher SDK, written for this project from its callers; not the
// vendor's code. It serves no real ads.
package com.criteo.publisher;

import android.app.Application;

import com.criteo.publisher.model.AdUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The SDK as set up by the last init: the ad units registered with it. */
public final class Criteo {
    private static Criteo instance;
    private final List<AdUnit> adUnits;

    private Criteo(List<AdUnit> adUnits) {
        this.adUnits = Collections.unmodifiableList(new ArrayList<AdUnit>(adUnits));
    }

    /** The SDK of the last init, or null before any. */
    public static Criteo getInstance() {
        return instance;
    }

    public List<AdUnit> getAdUnits() {
        return adUnits;
    }

    public static class Builder {
        private final List<AdUnit> adUnits = new ArrayList<AdUnit>();

        public Builder(Application application, String criteoPublisherId) {
        }

        public Builder adUnits(List<AdUnit> units) {
            adUnits.addAll(units);
            return this;
        }

        public Criteo init() {
            instance = new Criteo(adUnits);
            return instance;
        }
    }
}
