// Stand-in for InMobi's SDK, written for this project from its callers; not the vendor's code.
// It serves no real ads.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    private final String message;

    public InMobiAdRequestStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
