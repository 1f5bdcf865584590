/*
 * Builds the SdkConfig once and hands it to listeners. The first get call waits for the
 * advertising ID service. Then complete assembles the config from the key, the detected plugin
 * name, the SDK version, the package name, that ID and the installed-provider JSON, stores it, and
 * calls the listener. Later calls receive the stored config directly.
 */
package co.welvito.ads.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import co.welvito.common.Utilities;
import co.welvito.common.WelviToPluginName;
import co.welvito.init.WelviTo;

public class DefaultSdkConfigProvider implements SdkConfigProvider {

    private static final String DEFAULT_PLUGIN = "android";
    private static final String PLUGIN_TV = "androidtv";
    private static final String PLUGIN_FIRE_TV = "firetv";

    private static final String MANIFEST_KEY_PLUGIN = "welvito.sdk.plugin";

    private final Context context;
    private final String key;
    private final AdIdService adIdService;
    private final WelviToPluginName pluginName;

    private SdkConfig sdkConfig;

    public DefaultSdkConfigProvider(Context context, String key, AdIdService adIdService, WelviToPluginName pluginName) {
        this.context = context;
        this.key = key;
        this.adIdService = adIdService;
        this.pluginName = pluginName;
    }

    public void get(final Listener listener) {

        if (sdkConfig != null) {
            // The stored config is reused, so the ID lookup is not repeated after complete has
            // run.
            listener.onSdkConfigRetrieved(sdkConfig);
        }
        else {
            adIdService.getAdId(
                    new AdIdService.AdIdListener() {
                        public void onAdId(String id) {
                            complete(listener, id);
                        }
                    }
            );
        }
    }

    /**
     * TV detection wins over a registered plugin name, which wins over the manifest value. Fire TV
     * is checked before Google TV.
     */
    private String getPlugin() {
        if (DeviceUtils.isAmazonFireTV(context)) {
            return PLUGIN_FIRE_TV;
        }
        else if (DeviceUtils.isGoogleTv(context)) {
            return PLUGIN_TV;
        }
        else if (pluginName != null) {
            return pluginName.getValue();
        }
        else {
            String plugin;
            try {
                ApplicationInfo app = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metadata = app.metaData;
                // Falls back to "android" when the manifest key is absent; any failure while
                // reading the metadata, including a null metadata bundle, also yields "android"
                // through the catch below.
                plugin = metadata.getString(MANIFEST_KEY_PLUGIN, DEFAULT_PLUGIN);
            }
            catch (Throwable e) {
                plugin = DEFAULT_PLUGIN;
            }
            return plugin;
        }
    }

    /**
     * Runs on whatever thread the ID service calls back on, which for AndroidAdIdService may be
     * its worker thread.
     */
    private void complete(Listener listener, String adId) {
        // adId may be null when no ID is available.
        sdkConfig = new SdkConfig(
                key,
                getPlugin(),
                WelviTo.VERSION,
                context.getPackageName(),
                adId,
                Utilities.getInstalledProvidersJson(context)
        );

        listener.onSdkConfigRetrieved(sdkConfig);
    }


}
