/*
 * Scheme and host for web service URIs, overridable through system properties.
 */
package co.welvito.ads.base;

public class WebServiceConfig {

    static final String SCHEME = System.getProperty("welvito.scheme", "https");
    static final String HOST = System.getProperty("welvito.host", "rtb.welvito.co");
}
