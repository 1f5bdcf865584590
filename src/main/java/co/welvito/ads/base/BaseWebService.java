package co.welvito.ads.base;

import android.net.Uri;

import co.welvito.http.Callback;
import co.welvito.http.HttpClient;
import co.welvito.http.Request;
import co.welvito.http.Response;
import co.welvito.toolkit.Base64Ext;
import co.welvito.toolkit.JsonStringDeserialization;

public abstract class BaseWebService {

    protected static final String API_VERSION = "4";

    protected static final String PATH_SDK = "sdk";
    /**
     * Evaluates to "v4", the version segment of every request path built here.
     */
    protected static final String PATH_VER = "v" + API_VERSION;

    protected static final String PARAM_PLATFORM = "platform";
    protected static final String PARAM_VERSION = "version";
    protected static final String PARAM_BUNDLE = "bundle";
    protected static final String PARAM_ADID = "adid";
    protected static final String PARAM_FORMAT = "format";
    protected static final String PARAM_GDPR_CONSENT = "gdpr_consent";

    protected static final String HEADER_AUTHORIZATION = "Authorization";

    private final HttpClient httpClient;
    private final SdkConfigProvider sdkConfigProvider;

    public BaseWebService(HttpClient httpClient, SdkConfigProvider sdkConfigProvider) {
        this.httpClient = httpClient;
        this.sdkConfigProvider = sdkConfigProvider;
    }

    protected final HttpClient getHttpClient() {
        return httpClient;
    }

    protected final void getSdkConfigProvider(SdkConfigProvider.Listener listener) {
        sdkConfigProvider.get(listener);
    }

    protected final Uri.Builder createBaseUriBuilder() {
        return new Uri.Builder().scheme(WebServiceConfig.SCHEME).encodedAuthority(WebServiceConfig.HOST).
                appendPath(PATH_SDK).appendPath(PATH_VER);
    }

    protected final String getAuthorizationToken(String key) {
        // Base64 of the raw key, prefixed with the Basic scheme word and a space.
        return "Basic " + Base64Ext.encode(key);
    }

    protected final <ResponseType> void executeRequest(
            Request request,
            final WebServiceCallback<ResponseType> callback,
            final JsonStringDeserialization<ResponseType> parser) {

        httpClient.executeAsync(request, new Callback() {
            public void onSuccess(Response response) {
                ResponseType result = parser.deserialize(response.getText());
                // A null result from the parser is treated as an empty reply and reported with the
                // HTTP code, even though the transport itself succeeded.
                if (result != null) {
                    callback.onSuccess(result);
                }
                else {
                    callback.onError(new WebServiceError("Empty response: HTTP Code "
                            + response.getHttpCode()));
                }
            }

            public void onError(co.welvito.http.Error error) {
                callback.onError(new WebServiceError(error.getException(), error.getMessage()));
            }
        });
    }
}
