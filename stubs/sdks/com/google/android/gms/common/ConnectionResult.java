// Stand-in for Google Play services, written for this project from its callers; not the vendor's
// code.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
