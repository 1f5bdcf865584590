/*
 * Carries the requested format names, the app open time and an optional click id for a credentials
 * call. getOpenDate renders the open time as whole seconds since the epoch, so 1500 ms becomes
 * "1".
 */
package co.welvito.ads.mediation;

import java.util.Date;

public class CredentialsRequest {
    protected final String[] formats;
    protected final Date openDate;
    protected final String clickId;

    public CredentialsRequest(String[] formats, Date openDate, String clickId) {
        this.formats = formats;
        this.openDate = openDate;
        this.clickId = clickId;
    }

    String[] getFormats() {
        return formats;
    }

    String getOpenDate() {
        return String.valueOf(openDate.getTime() / 1000L);
    }

    String getClickId() {
        return clickId;
    }
}
