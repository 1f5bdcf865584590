package co.welvito.ads.mediation;

import android.content.Context;
import android.net.Uri;

import co.welvito.ads.base.BaseWebService;
import co.welvito.ads.base.SdkConfig;
import co.welvito.ads.base.SdkConfigProvider;
import co.welvito.ads.base.WebServiceCallback;
import co.welvito.ads.base.WebServiceError;
import co.welvito.common.Utilities;
import co.welvito.http.HttpClient;
import co.welvito.http.Request;
import co.welvito.logger.AdsATALog;
import co.welvito.toolkit.JsonStringDeserialization;
import co.welvito.toolkit.RawJsonStringDeserialization;

/**
 * Sends the "credentials" request. Its URI builder and authorized execution are shared by the
 * other requests to the SDK's server.
 */
public class DefaultMediationWebService extends BaseWebService implements MediationWebService {

    private static final String PATH_CREDENTIALS = "credentials";

    private static final String PARAM_PLUGIN = "plugin";
    private static final String PARAM_OPEN_DATE = "open_date";
    private static final String PARAM_CLICK_ID = "click_id";
    private static final String PARAM_INSTALLED_PROVIDERS = "installed_providers";

    public DefaultMediationWebService(HttpClient httpClient, SdkConfigProvider sdkConfigProvider) {
        super(httpClient, sdkConfigProvider);
    }

    @Override
    public void getCredentialsRaw(final CredentialsRequest request, final WebServiceCallback<String> callback) {
        getSdkConfigProvider(new SdkConfigProvider.Listener() {
            @Override
            public void onSdkConfigRetrieved(SdkConfig sdkConfig) {
                executeAuthorized(getUriBuilder(request, sdkConfig, PATH_CREDENTIALS), sdkConfig,
                        callback, new RawJsonStringDeserialization());
            }
        });
    }

    /**
     * The base URI with the path and the query every request shares: the install's values, one
     * "format" per requested format, and the open date. Ad id, click id and installed providers
     * are left out when null.
     */
    protected Uri.Builder getUriBuilder(CredentialsRequest request, SdkConfig sdkConfig, String path) {
        Uri.Builder builder = createBaseUriBuilder().appendPath(path)
                .appendQueryParameter(PARAM_PLATFORM, sdkConfig.getPlatform())
                .appendQueryParameter(PARAM_PLUGIN, sdkConfig.getPlugin())
                .appendQueryParameter(PARAM_VERSION, sdkConfig.getVersion())
                .appendQueryParameter(PARAM_BUNDLE, sdkConfig.getBundle());
        appendIfSet(builder, PARAM_ADID, sdkConfig.getAdId());
        for (String format : request.getFormats()) {
            builder.appendQueryParameter(PARAM_FORMAT, format);
        }
        builder.appendQueryParameter(PARAM_OPEN_DATE, request.getOpenDate());
        appendIfSet(builder, PARAM_CLICK_ID, request.getClickId());
        appendIfSet(builder, PARAM_INSTALLED_PROVIDERS, sdkConfig.getInstalledProvidersJsonString());
        return builder;
    }

    /**
     * Sends a GET to the built URI with the Authorization header made from the SDK key.
     */
    protected <T> void executeAuthorized(Uri.Builder uriBuilder, SdkConfig sdkConfig,
                                         WebServiceCallback<T> callback, JsonStringDeserialization<T> parser) {
        executeRequest(new Request.Builder(uriBuilder.build().toString())
                        .header(HEADER_AUTHORIZATION, getAuthorizationToken(sdkConfig.getKey()))
                        .build(),
                callback, parser);
    }

    /**
     * Fire and forget: a request to path with the shared query for the given formats, plus the
     * extra name/value pairs. The outcome is only logged.
     */
    protected void sendEvent(Context context, final String path, String[] formats, final String... extraParams) {
        final CredentialsRequest request = new CredentialsRequest(formats,
                Utilities.getOpenDate(context), Utilities.getInHouseClickId(context));
        getSdkConfigProvider(new SdkConfigProvider.Listener() {
            @Override
            public void onSdkConfigRetrieved(SdkConfig sdkConfig) {
                Uri.Builder builder = getUriBuilder(request, sdkConfig, path);
                for (int i = 0; i + 1 < extraParams.length; i += 2) {
                    builder.appendQueryParameter(extraParams[i], extraParams[i + 1]);
                }
                executeAuthorized(builder, sdkConfig, new WebServiceCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        AdsATALog.i(path + " sent: " + response);
                    }

                    @Override
                    public void onError(WebServiceError error) {
                        AdsATALog.e(path + " not sent: " + error.getMessage());
                    }
                }, new RawJsonStringDeserialization());
            }
        });
    }

    private static void appendIfSet(Uri.Builder builder, String name, String value) {
        if (value != null) {
            builder.appendQueryParameter(name, value);
        }
    }
}
