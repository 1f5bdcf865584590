package co.welvito.http;

/**
 * Result of HttpClient.executeAsync, called on the main looper.
 */
public interface Callback {
    void onSuccess(Response response);

    void onError(Error error);
}
