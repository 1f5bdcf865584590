// Stand-in for myTarget's SDK, written for this project from its callers; not the vendor's code.
// It serves no real ads.
package com.my.target.common;

/** The user's consent; accepted and not used by the stand-in. */
public final class MyTargetPrivacy {
    private MyTargetPrivacy() {
    }

    public static void setUserConsent(boolean consent) {
    }
}
