/*
 * Sends GET requests off the main thread and hands the results back on it. executeAsync gives each
 * request to a shared pool. execute opens the connection, applies the timeouts and headers, and
 * reads the status; it also reads the body through read, but only for 2xx or 3xx replies. The
 * outcome is then posted to the main looper as onSuccess or onError.
 */
package co.welvito.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs requests on HttpURLConnection in background threads and posts each result to the main
 * looper. Any HTTP status is a success carrying its code; only a 2xx or 3xx reply carries a body,
 * so the caller sees an error status as an empty reply. A failed exchange is an error.
 */
public class HttpClient {

    private static final int TIMEOUT_MS = 15000;

    /**
     * The pool grows per request and reuses idle threads; because they are daemon threads, they do
     * not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "welvito-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void executeAsync(final Request request, final Callback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Response response = execute(request);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response);
                        }
                    });
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A malformed URL throws MalformedURLException, which is an
                            // IOException, so it also ends up here.
                            callback.onError(new Error(e, e.getMessage()));
                        }
                    });
                }
            }
        });
    }

    private Response execute(Request request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            // The 15000 ms limit applies to connecting and, separately, to each wait for data.
            connection.setReadTimeout(TIMEOUT_MS);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // This call sends the request; a reply such as 404 gives Response(404, null).
            int code = connection.getResponseCode();
            return new Response(code, code >= 200 && code < 400 ? read(connection.getInputStream()) : null);
        } finally {
            // The connection is dropped only after the body has been read, or after a failure.
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8, whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
