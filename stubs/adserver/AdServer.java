// Stand-in for the SDK's ad server, written for this project's runs and tests; not the real server.
// It answers the SDK's requests from the files in stubs/adserver/data and records every request.
// Run: java stubs/adserver/AdServer.java PORT   (from the project root)
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AdServer {

    /** One recorded request. */
    public static final class Req {
        public final String path;
        public final Map<String, List<String>> query;
        public final String authorization;

        Req(String path, Map<String, List<String>> query, String authorization) {
            this.path = path;
            this.query = query;
            this.authorization = authorization;
        }

        public String param(String name) {
            List<String> values = query.get(name);
            return values == null ? null : values.get(0);
        }
    }

    private static final String API = "/sdk/v4/";
    private static final String FILES = "/files/";
    private static final String[] FORMATS = {"image", "video", "interstitial", "reward", "native", "banner", "audio"};

    private final HttpServer server;
    private final Path data;
    private final List<Req> requests = Collections.synchronizedList(new ArrayList<Req>());
    private final Map<String, Object[]> replies = Collections.synchronizedMap(new HashMap<String, Object[]>());

    private AdServer(int port, Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static AdServer start(int port) throws IOException {
        return new AdServer(port, Paths.get("stubs", "adserver", "data"));
    }

    public static void main(String[] args) throws IOException {
        AdServer adServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ad server stand-in on " + adServer.base());
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<Req> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Overrides the answer to the API path name (such as "credentials") until clear(). */
    public void reply(String name, int status, String body) {
        replies.put(name, new Object[]{status, body});
    }

    public void clear() {
        requests.clear();
        replies.clear();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, List<String>> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        requests.add(new Req(path, query, authorization));
        try {
            if (path.startsWith(FILES)) {
                Path file = data.resolve("files").resolve(path.substring(FILES.length())).normalize();
                if (file.startsWith(data) && Files.isRegularFile(file)) {
                    send(exchange, 200, Files.readAllBytes(file));
                } else {
                    send(exchange, 404, new byte[0]);
                }
            } else if (!path.startsWith(API)) {
                send(exchange, 404, new byte[0]);
            } else if (authorization == null) {
                send(exchange, 401, "{\"status\":\"unauthorized\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                answerApi(exchange, path.substring(API.length()), query);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void answerApi(HttpExchange exchange, String name, Map<String, List<String>> query) throws IOException {
        Object[] override = replies.get(name);
        if (override != null) {
            send(exchange, (Integer) override[0], text((String) override[1]));
            return;
        }
        if (name.equals("stat") || name.equals("log")) {
            send(exchange, 200, text("{\"status\":\"ok\"}"));
            return;
        }
        Path file = name.equals("rtb")
                ? data.resolve("rtb_" + first(query, "format") + ".xml")
                : data.resolve(name + ".json");
        if (!Files.isRegularFile(file.normalize()) || !file.normalize().startsWith(data)) {
            send(exchange, 404, text("{\"status\":\"not found\"}"));
            return;
        }
        String body = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        if (name.equals("credentials")) {
            body = withRequestedFormats(body, query.get("format"));
        }
        send(exchange, 200, text(body));
    }

    /**
     * The credentials reply is credentials.json with the waterfall of each requested format, read
     * from credentials/<format>.json, added as a member.
     */
    private String withRequestedFormats(String body, List<String> requested) throws IOException {
        StringBuilder reply = new StringBuilder(body.substring(0, body.lastIndexOf('}')));
        for (String format : FORMATS) {
            Path file = data.resolve("credentials").resolve(format + ".json");
            if (requested != null && requested.contains(format) && Files.isRegularFile(file)) {
                reply.append(",\"").append(format).append("\":")
                        .append(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            }
        }
        return reply.append('}').toString();
    }

    private byte[] text(String body) {
        return body.replace("{base}", base()).getBytes(StandardCharsets.UTF_8);
    }

    private static String first(Map<String, List<String>> query, String name) {
        List<String> values = query.get(name);
        return values == null ? "" : values.get(0);
    }

    private static Map<String, List<String>> parseQuery(String rawQuery) throws IOException {
        Map<String, List<String>> query = new LinkedHashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            List<String> values = query.get(key);
            if (values == null) {
                values = new ArrayList<>();
                query.put(key, values);
            }
            values.add(value);
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
