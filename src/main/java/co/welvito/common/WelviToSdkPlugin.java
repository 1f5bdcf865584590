package co.welvito.common;

/**
 * The host the SDK runs in, from a plugin name or the manifest's "welvito.sdk.plugin".
 */
public enum WelviToSdkPlugin {
    ANDROID("android"),
    UNITY("unity");

    private final String name;

    WelviToSdkPlugin(String name) {
        this.name = name;
    }

    /**
     * An unknown or null name gives ANDROID.
     */
    public static WelviToSdkPlugin fromName(String name) {
        for (WelviToSdkPlugin plugin : values()) {
            if (plugin.name.equals(name)) {
                return plugin;
            }
        }
        return ANDROID;
    }
}
