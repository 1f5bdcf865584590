package co.welvito.common;

/**
 * Lifecycle actions handed on to the providers.
 */
public enum ProviderUpdateAction {
    PAUSE,
    RESUME,
    DESTROY
}
