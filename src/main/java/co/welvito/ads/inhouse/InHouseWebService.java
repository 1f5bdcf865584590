package co.welvito.ads.inhouse;

import co.welvito.ads.base.WebServiceCallback;

/**
 * The "inhouse" request, parsed or as the raw body.
 */
public interface InHouseWebService {
    void getInHouse(InHouseRequest request, WebServiceCallback<InHouseResponse> callback);

    void getInHouseRawString(InHouseRequest request, WebServiceCallback<String> callback);
}
