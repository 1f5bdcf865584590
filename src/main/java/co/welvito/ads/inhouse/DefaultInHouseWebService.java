/*
 * Builds and sends the GET request for in-house ads. Each public call first waits for the SDK
 * config through the inherited getSdkConfigProvider, and only then does executeInHouseRequest add
 * the in-house path, the device and consent query parameters, and an authorization header derived
 * from the config key. The two entry points differ only in the deserializer they pass: one hands
 * the callback a parsed InHouseResponse, the other the body as a raw string. Both use the same URL
 * and headers.
 */
package co.welvito.ads.inhouse;

import android.net.Uri;

import co.welvito.ads.base.SdkConfig;
import co.welvito.ads.base.SdkConfigProvider;
import co.welvito.ads.base.WebServiceCallback;
import co.welvito.ads.mediation.DefaultMediationWebService;
import co.welvito.http.HttpClient;
import co.welvito.http.Request;
import co.welvito.toolkit.JsonStringDeserialization;
import co.welvito.toolkit.RawJsonStringDeserialization;

public class DefaultInHouseWebService extends DefaultMediationWebService implements InHouseWebService {

    private static final String PATH_INHOUSE = "inhouse";

    private static final String PARAM_DEVICE_VERSION = "device_version";
    private static final String PARAM_DEVICE_NETWORK = "device_network";
    private static final String PARAM_DEVICE_TYPE = "device_type";

    public DefaultInHouseWebService(HttpClient httpClient, SdkConfigProvider sdkConfigProvider) {
        super(httpClient, sdkConfigProvider);
    }

    @Override
    public void getInHouse(final InHouseRequest request, final WebServiceCallback<InHouseResponse> callback) {
        // The request cannot be built before the config arrives, because the platform parameter
        // and the authorization key both come from it.
        getSdkConfigProvider(new SdkConfigProvider.Listener() {
            @Override
            public void onSdkConfigRetrieved(SdkConfig sdkConfig) {
                executeInHouseRequest(request, sdkConfig, callback, new InHouseJsonStringDeserialization());
            }
        });
    }

    @Override
    public void getInHouseRawString(final InHouseRequest request, final WebServiceCallback<String> callback) {
        getSdkConfigProvider(new SdkConfigProvider.Listener() {
            @Override
            public void onSdkConfigRetrieved(SdkConfig sdkConfig) {
                executeInHouseRequest(request, sdkConfig, callback, new RawJsonStringDeserialization());
            }
        });
    }

    /**
     * Generic over the result type so both entry points share one URL and header builder. The
     * deserializer passed in decides what type the callback receives.
     */
    private <T> void executeInHouseRequest(InHouseRequest request, SdkConfig sdkConfig, WebServiceCallback<T> callback, JsonStringDeserialization<T> jsonStringDeserialization) {
        Uri.Builder uriBuilder = getUriBuilder(request, sdkConfig, PATH_INHOUSE);
        // device_type is filled from the config's platform rather than from the request, unlike
        // the two device values before it.
        uriBuilder.appendQueryParameter(PARAM_DEVICE_VERSION, request.getDeviceVersion())
                .appendQueryParameter(PARAM_DEVICE_NETWORK, request.getDeviceNetwork())
                .appendQueryParameter(PARAM_DEVICE_TYPE, sdkConfig.getPlatform())
                .appendQueryParameter(PARAM_GDPR_CONSENT, request.isGdprConsent() ? "1" : "0");
        // The consent flag goes out as a digit: true becomes "1" and false becomes "0".
        String url = uriBuilder.build().toString();
        executeRequest(new Request.Builder(url)
                        .header(HEADER_AUTHORIZATION, getAuthorizationToken(sdkConfig.getKey()))
                        .build()
                , callback, jsonStringDeserialization);
    }
}
