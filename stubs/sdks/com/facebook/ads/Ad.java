// Stand-in for Facebook's Audience Network SDK, written for this project from its callers; not
// the vendor's code. It serves no real ads.
package com.facebook.ads;

/** An ad that a listener is told about. */
public interface Ad {
}
