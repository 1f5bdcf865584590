// Stand-in for InMobi's SDK, written for this project from its callers; not the vendor's code.
// It serves no real ads.
package com.inmobi.sdk;

public interface SdkInitializationListener {
    /** error is null when the init succeeded. */
    void onInitializationComplete(Error error);
}
