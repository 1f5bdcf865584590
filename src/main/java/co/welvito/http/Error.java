package co.welvito.http;

/**
 * A request that got no HTTP reply, with its cause.
 */
public class Error {

    private final Exception exception;
    private final String message;

    public Error(Exception exception, String message) {
        this.exception = exception;
        this.message = message;
    }

    public Exception getException() {
        return exception;
    }

    public String getMessage() {
        return message;
    }
}
