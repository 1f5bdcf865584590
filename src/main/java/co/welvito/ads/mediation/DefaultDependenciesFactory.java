/*
 * Each construction builds one HttpClient and one SdkConfigProvider and hands them to every
 * service it creates. The credentials and stat services are kept per instance and reached through
 * the DependenciesFactory getters. The HTTP client, config provider, log service and in-house
 * service are written to static fields instead. A later construction overwrites those statics, so
 * the static accessors return the newest factory's objects while an older instance still returns
 * its own credentials and stat services.
 */
package co.welvito.ads.mediation;

import android.content.Context;

import co.welvito.ads.base.AndroidAdIdService;
import co.welvito.ads.base.DefaultSdkConfigProvider;
import co.welvito.ads.base.SdkConfigProvider;
import co.welvito.ads.inhouse.DefaultInHouseWebService;
import co.welvito.ads.inhouse.InHouseWebService;
import co.welvito.common.WelviToPluginName;
import co.welvito.http.HttpClient;

/**
 * Builds the SDK's services for one key when WelviTo initializes. The shared ones are also kept in
 * static fields, so the rest of the SDK reaches the latest through the static accessors, which
 * give null before the first construction.
 */
public class DefaultDependenciesFactory implements DependenciesFactory {

    private static HttpClient httpClient;
    private static SdkConfigProvider sdkConfigProvider;
    private static LogService logService;
    private static InHouseWebService inHouseWebService;

    private final CredentialsService credentialsService;
    private final StatService statService;

    public DefaultDependenciesFactory(Context context, String sdkKey, WelviToPluginName pluginName) {
        // The credentials service reaches this client only through its DefaultMediationWebService,
        // so its requests share one client with the stat, log and in-house services.
        HttpClient client = new HttpClient();
        SdkConfigProvider configProvider = new DefaultSdkConfigProvider(context, sdkKey, new AndroidAdIdService(context), pluginName);
        credentialsService = new CredentialsService(context, new DefaultMediationWebService(client, configProvider));
        statService = new StatService(context, client, configProvider);
        httpClient = client;
        sdkConfigProvider = configProvider;
        logService = new LogService(context, client, configProvider);
        inHouseWebService = new DefaultInHouseWebService(client, configProvider);
    }

    @Override
    public CredentialsService getCredentialsService() {
        return credentialsService;
    }

    @Override
    public StatService getStatService() {
        return statService;
    }

    public static HttpClient httpClient() {
        return httpClient;
    }

    public static SdkConfigProvider sdkConfigProvider() {
        return sdkConfigProvider;
    }

    public static LogService logService() {
        return logService;
    }

    public static InHouseWebService inHouseWebService() {
        return inHouseWebService;
    }
}
