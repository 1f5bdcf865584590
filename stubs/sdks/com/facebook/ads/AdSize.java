// Stand-in for Facebook's Audience Network SDK, written for this project from its callers; not
// the vendor's code. It serves no real ads.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50, BANNER_HEIGHT_90, RECTANGLE_HEIGHT_250
}
