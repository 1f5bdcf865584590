/*
 * Holds a GET request's URL and headers; the Builder gathers headers in insertion order, and build
 * copies them into the new Request.
 */
package co.welvito.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A GET request: the URL and its headers. Instances come from Builder.
 */
public class Request {

    private final String url;
    private final Map<String, String> headers;

    private Request(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public static class Builder {
        private final String url;
        private final Map<String, String> headers = new LinkedHashMap<>();

        public Builder(String url) {
            this.url = url;
        }

        public Builder header(String name, String value) {
            // A second header with the same name replaces the first value but keeps its original
            // position.
            headers.put(name, value);
            return this;
        }

        public Request build() {
            // The copy keeps headers added to the builder after build out of the Request already
            // built.
            return new Request(url, new LinkedHashMap<>(headers));
        }
    }
}
