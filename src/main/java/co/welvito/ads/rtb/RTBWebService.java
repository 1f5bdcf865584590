/*
 * Requests an RTB VAST ad. getVast builds a credentials request for the one format, waits for the
 * SDK config, and adds the network's options to the "rtb" URI. It then runs the authorized call
 * and parses the reply text as VAST XML.
 */
package co.welvito.ads.rtb;

import android.content.Context;
import android.net.Uri;

import co.welvito.ads.base.SdkConfig;
import co.welvito.ads.base.SdkConfigProvider;
import co.welvito.ads.base.WebServiceCallback;
import co.welvito.ads.mediation.CredentialsRequest;
import co.welvito.ads.mediation.DefaultDependenciesFactory;
import co.welvito.ads.mediation.DefaultMediationWebService;
import co.welvito.common.Utilities;
import co.welvito.toolkit.JsonStringDeserialization;

/**
 * Asks the SDK's server for an RTB ad of one format: the credentials request's URI and query at
 * path "rtb", plus the network's options. The reply is a VAST document.
 */
public class RTBWebService extends DefaultMediationWebService {

    private static final String PATH_RTB = "rtb";
    private static final String PARAM_OPTIONS = "options";

    /**
     * The HTTP client and config provider come from DefaultDependenciesFactory, so callers such as
     * AudioAd create this service with no arguments.
     */
    public RTBWebService() {
        super(DefaultDependenciesFactory.httpClient(),
                DefaultDependenciesFactory.sdkConfigProvider());
    }

    public void getVast(Context context, final String format, final String options, final WebServiceCallback<VASTAd> callback) {
        // The open date is stored on its first read; the in-house click id is null when none is
        // stored.
        final CredentialsRequest request = new CredentialsRequest(new String[]{format}, Utilities.getOpenDate(context),
                Utilities.getInHouseClickId(context));
        getSdkConfigProvider(new SdkConfigProvider.Listener() {
            @Override
            public void onSdkConfigRetrieved(SdkConfig sdkConfig) {
                Uri.Builder uriBuilder = getUriBuilder(request, sdkConfig, PATH_RTB);
                // With null options the query has no "options" parameter at all.
                if (options != null) {
                    uriBuilder.appendQueryParameter(PARAM_OPTIONS, options);
                }
                executeAuthorized(uriBuilder, sdkConfig,
                        callback, new JsonStringDeserialization<VASTAd>() {
                            @Override
                            public VASTAd deserialize(String xml) {
                                // The reply is XML despite the deserializer's name;
                                // VASTHelper.parse gives null for text that is not well-formed
                                // XML.
                                return VASTHelper.parse(xml);
                            }
                        });
            }
        });
    }
}
