package co.welvito.common;

/**
 * Names a plugin can register itself under through WelviTo.registerPluginName.
 */
public enum WelviToPluginName {
    UNITY("unity");

    private final String value;

    WelviToPluginName(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
