package co.welvito.ads.base;

/**
 * A failed web service call: an unusable reply, or a transport failure with its exception as the
 * cause.
 */
public class WebServiceError extends Exception {

    public WebServiceError(String message) {
        super(message);
    }

    public WebServiceError(Exception exception, String message) {
        super(message, exception);
    }
}
