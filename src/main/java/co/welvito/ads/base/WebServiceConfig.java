package co.welvito.ads.base;

/**
 * Scheme and host shared by every web service URI.
 */
public class WebServiceConfig {

    static final String SCHEME = "https";
    static final String HOST = "rtb.welvito.co";
}
