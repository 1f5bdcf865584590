package co.welvito.ads.mediation;

import android.content.Context;

import co.welvito.ads.base.SdkConfigProvider;
import co.welvito.http.HttpClient;

/**
 * Tells the server that the SDK started: a "stat" request with the shared query and header.
 */
public class StatService extends DefaultMediationWebService {

    private static final String PATH_STAT = "stat";

    private final Context context;

    public StatService(Context context, HttpClient httpClient, SdkConfigProvider sdkConfigProvider) {
        super(httpClient, sdkConfigProvider);
        this.context = context;
    }

    public void send() {
        sendEvent(context, PATH_STAT, new String[0]);
    }
}
