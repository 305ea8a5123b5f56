/*
 * Stand-in for the statistic server (not part of this slice): a loopback HTTP server on a free
 * port. For each course posted to /statistic it answers the chapters its data file holds for
 * that course, limited to the posted content ids, and records every post.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The data maps a course id (the posted "CI") to its chapters, each {"id", "progress", "pages":
 * [{"id", "status"}]}. The answer is {"status": 1 if any posted course is known else 0, "data":
 * [{"userId", "courseId", "trainingId", "planId", "books": the known chapters among "CL"}]}.
 */
public class StatisticServer implements AutoCloseable {
    public final List<Map<String, String>> posts = new ArrayList<>();
    private final JSONObject data;
    private final HttpServer server;

    public StatisticServer(Path dataFile) throws Exception {
        this(new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)));
    }

    public StatisticServer(JSONObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/statistic", exchange -> {
            try {
                handle(exchange);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        server.start();
    }

    /** The address to put in the app's server config as the statistic domain. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> form = new LinkedHashMap<>();
        BackendServer.parse(new String(BackendServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), form);
        synchronized (this) {
            posts.add(form);
        }
        JSONArray answers = new JSONArray();
        JSONArray events = new JSONObject(form.get("data")).getJSONArray("st");
        for (int e = 0; e < events.length(); e++) {
            JSONArray items = events.getJSONObject(e).getJSONArray("dt");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONArray chapters = data.optJSONArray(item.getString("CI"));
                if (chapters == null) continue;
                String ids = "," + item.getJSONArray("CL").join(",") + ",";
                JSONArray books = new JSONArray();
                for (int c = 0; c < chapters.length(); c++) {
                    if (ids.contains("," + chapters.getJSONObject(c).getInt("id") + ",")) books.put(chapters.get(c));
                }
                answers.put(new JSONObject().put("userId", item.get("UI")).put("courseId", item.get("CI"))
                        .put("trainingId", item.get("TI")).put("planId", item.get("PI")).put("books", books));
            }
        }
        byte[] bytes = new JSONObject().put("status", answers.length() > 0 ? 1 : 0).put("data", answers).toString()
                .getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
