package co.welvito.http;

/**
 * HTTP status and body text; the body is null when the reply had none.
 */
public class Response {

    private final int httpCode;
    private final String text;

    public Response(int httpCode, String text) {
        this.httpCode = httpCode;
        this.text = text;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getText() {
        return text;
    }
}
