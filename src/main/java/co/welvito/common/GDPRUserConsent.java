package co.welvito.common;

/**
 * The user's answer to the GDPR consent question; UNDEFINED until the app sets it.
 */
public enum GDPRUserConsent {
    UNDEFINED,
    CONSENT,
    NOT_CONSENT
}
