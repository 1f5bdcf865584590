/*
 * Carries the in-house query inputs (device version, device network and consent) on top of the
 * fields handled by CredentialsRequest.
 */
package co.welvito.ads.inhouse;

import co.welvito.ads.mediation.CredentialsRequest;

import java.util.Date;

public class InHouseRequest extends CredentialsRequest {

    private final String deviceVersion;
    private final String deviceNetwork;
    /**
     * Sent by the web service as "1" or "0" rather than as a boolean string.
     */
    private final boolean gdprConsent;

    public InHouseRequest(String[] formats, Date openDate, String clickId, String deviceVersion, String deviceNetwork, boolean gdprConsent) {
        super(formats, openDate, clickId);
        this.deviceVersion = deviceVersion;
        this.deviceNetwork = deviceNetwork;
        this.gdprConsent = gdprConsent;
    }

    /**
     * These getters are package-private, so only code in this package, such as
     * DefaultInHouseWebService when building query parameters, reads them.
     */
    String getDeviceVersion() {
        return deviceVersion;
    }

    String getDeviceNetwork() {
        return deviceNetwork;
    }

    boolean isGdprConsent() {
        return gdprConsent;
    }
}
