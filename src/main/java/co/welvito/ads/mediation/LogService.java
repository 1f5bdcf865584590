/*
 * Turns one SdkLog into a fire-and-forget request through sendEvent, reusing the credentials query
 * and Authorization header under the log path.
 */
package co.welvito.ads.mediation;

import android.content.Context;

import co.welvito.ads.base.SdkConfigProvider;
import co.welvito.http.HttpClient;

/**
 * Sends SdkLog events to the server's "log" path, with the same query and header as the stat.
 */
public class LogService extends DefaultMediationWebService {

    private static final String PATH_LOG = "log";

    private final Context context;

    public LogService(Context context, HttpClient httpClient, SdkConfigProvider sdkConfigProvider) {
        super(httpClient, sdkConfigProvider);
        this.context = context;
    }

    public void send(SdkLog log) {
        // A null format sends no format parameter; the three numbers go as name/value pairs, so a
        // waterfall index of 2 appears as waterfall_index=2.
        sendEvent(context, PATH_LOG, log.getFormat() == null ? new String[0] : new String[]{log.getFormat()},
                "waterfall_index", String.valueOf(log.getWaterfallIndex()),
                "error_code", String.valueOf(log.getErrorCode()),
                "session_time", String.valueOf(log.getSessionTime()));
    }
}
