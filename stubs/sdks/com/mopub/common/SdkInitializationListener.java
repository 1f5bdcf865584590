// Stand-in for MoPub's SDK, written for this project from its callers; not the vendor's code.
// It serves no real ads.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
