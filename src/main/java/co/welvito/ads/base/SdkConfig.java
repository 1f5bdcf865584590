/*
 * Immutable set of values that identify this SDK installation to the web service: key, plugin
 * name, SDK version, app package, advertising ID and installed-provider JSON.
 */
package co.welvito.ads.base;

public class SdkConfig {

    /**
     * The platform is fixed, while the plugin distinguishes phone, TV and registered plugin
     * builds.
     */
    private static final String PLATFORM = "android";

    private final String key;
    private final String plugin;
    private final String version;
    private final String bundle;
    /**
     * May be null when no advertising ID could be obtained.
     */
    private final String adId;
    private final String installedProvidersJsonString;

    public SdkConfig(String key, String plugin, String version, String bundle,
                     String adId, String installedProvidersJsonString) {
        this.key = key;
        this.plugin = plugin;
        this.version = version;
        this.bundle = bundle;
        this.adId = adId;
        this.installedProvidersJsonString = installedProvidersJsonString;
    }

    public String getAdId() {
        return adId;
    }

    public String getBundle() {
        return bundle;
    }

    public String getInstalledProvidersJsonString() {
        return installedProvidersJsonString;
    }

    public String getKey() {
        return key;
    }

    public String getPlugin() {
        return plugin;
    }

    public String getVersion() {
        return version;
    }

    public String getPlatform() {
        return PLATFORM;
    }
}
