package co.welvito.ads.mediation;

import co.welvito.ads.base.WebServiceCallback;

/**
 * The credentials request; the reply body is handed back unparsed.
 */
public interface MediationWebService {
    void getCredentialsRaw(CredentialsRequest request, WebServiceCallback<String> callback);
}
