package co.welvito.ads.base;

/**
 * Typed result of a web service call.
 */
public interface WebServiceCallback<T> {
    void onSuccess(T response);

    void onError(WebServiceError error);
}
