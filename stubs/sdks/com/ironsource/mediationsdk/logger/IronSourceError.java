// Stand-in for ironSource's mediation SDK, written for this project from its callers; not the
// vendor's code. It serves no real ads.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    private final String errorMessage;

    public IronSourceError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
