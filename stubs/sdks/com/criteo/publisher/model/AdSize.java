// Stand-in for Criteo's publisher SDK, written for this project from its callers; not the
// vendor's code. It serves no real ads.
package com.criteo.publisher.model;

/** A banner size in dp; the stand-in serves any size. */
public final class AdSize {
    public AdSize(int width, int height) {
    }
}
