/*
 * Stand-in for the app's backend server (not part of this slice): a loopback HTTP server on a
 * free port that answers each path from a JSON data file and records every request.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The data file maps each path to its answer. An answer that is an object with a "by" field
 * picks its entry by the value of the request parameter that "by" names ("*" for any other
 * value). An entry may be {"status": code, "headers": {...}, "body": ...}, with "base64" in place
 * of "body" for a binary answer; otherwise it is the body itself. A path missing from the file
 * answers 404.
 */
public class BackendServer implements AutoCloseable {

    /** One request as the server received it. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> headers = new LinkedHashMap<>();

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    public final List<Request> requests = new ArrayList<>();
    private final JSONObject data;
    private final HttpServer server;

    public BackendServer(Path dataFile) throws Exception {
        this(new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)));
    }

    public BackendServer(JSONObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        server.start();
    }

    /** The address to put in the app's server config. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The requests made to one path, oldest first. */
    public synchronized List<Request> requests(String path) {
        List<Request> found = new ArrayList<>();
        for (Request request : requests) {
            if (request.path.equals(path)) found.add(request);
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        Request request = new Request(path, params);
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k, v.get(0)));
        synchronized (this) {
            requests.add(request);
        }
        Object entry = data.opt(path);
        if (entry instanceof JSONObject && ((JSONObject) entry).has("by")) {
            JSONObject choices = (JSONObject) entry;
            String value = params.get(choices.getString("by"));
            entry = value != null && choices.has(value) ? choices.get(value) : choices.opt("*");
        }
        int status = entry == null ? 404 : 200;
        Object body = entry;
        byte[] bytes = null;
        if (entry instanceof JSONObject && (((JSONObject) entry).has("body") || ((JSONObject) entry).has("base64"))) {
            JSONObject full = (JSONObject) entry;
            status = full.optInt("status", 200);
            body = full.opt("body");
            if (full.has("base64")) bytes = Base64.getDecoder().decode(full.getString("base64"));
            JSONObject headers = full.optJSONObject("headers");
            if (headers != null) {
                for (Iterator<String> it = headers.keys(); it.hasNext(); ) {
                    String name = it.next();
                    exchange.getResponseHeaders().add(name, headers.getString(name));
                }
            }
        }
        if (bytes == null) bytes = body == null ? new byte[0] : String.valueOf(body).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void parse(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
