// Stand-in for myTarget's SDK, written for this project from its callers; not the vendor's code.
// It serves no real ads.
package com.my.target.common;

/** Targeting of a view; accepted and not used by the stand-in. */
public class CustomParams {
    public void setAge(int age) {
    }

    public void setGender(int gender) {
    }
}
