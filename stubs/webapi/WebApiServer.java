/* Stand-in for the SDK's web API (not the real service): a small HTTP server on 127.0.0.1 for the
 * age tips and debug self-check calls. */
package webapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebApiServer {
    public static final String AGE_TIPS_PATH = "/game_sdk/age_tips";
    public static final String DETECT_PATH = "/game_sdk/detect";

    private final HttpServer server;
    private final String ageTipsText;
    private final Map<String, Integer> counts = new ConcurrentHashMap<String, Integer>();
    private final Map<String, Map<String, String>> lastForms = new ConcurrentHashMap<String, Map<String, String>>();

    private WebApiServer(int port, String ageTipsText) throws IOException {
        this.ageTipsText = ageTipsText;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (JSONException e) {
                    throw new IOException(e);
                } finally {
                    exchange.close();
                }
            }
        });
    }

    public static WebApiServer start(int port, String ageTipsText) throws IOException {
        WebApiServer webApi = new WebApiServer(port, ageTipsText);
        webApi.server.start();
        return webApi;
    }

    public void stop() {
        server.stop(0);
    }

    public int requestCount(String path) {
        Integer count = counts.get(path);
        return count == null ? 0 : count;
    }

    /**
     * The form fields of the last request to the path, empty when none came.
     */
    public Map<String, String> lastForm(String path) {
        Map<String, String> form = lastForms.get(path);
        return form == null ? Collections.<String, String>emptyMap() : form;
    }

    private void serve(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        counts.merge(path, 1, Integer::sum);
        Map<String, String> form = parseForm(exchange.getRequestBody());
        lastForms.put(path, form);

        JSONObject data = new JSONObject();
        if (AGE_TIPS_PATH.equals(path)) {
            data.put("age_tips", ageTipsText);
        } else if (DETECT_PATH.equals(path)) {
            // The records are rebuilt from what was sent, each as the check left it.
            JSONArray sent = new JSONArray(form.containsKey("detect_items") ? form.get("detect_items") : "[]");
            JSONArray records = new JSONArray();
            for (int i = 0; i < sent.length(); i++) {
                JSONObject in = sent.getJSONObject(i);
                JSONObject record = new JSONObject();
                record.put("key", in.optString("key"));
                record.put("name", in.optString("name"));
                record.put("successful", in.optInt("successful"));
                record.putOpt("errors", in.optJSONArray("errors"));
                records.put(record);
            }
            data.put("detect_items", records);
        } else {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        JSONObject body = new JSONObject();
        body.put("status", 0);
        body.put("message", "");
        body.put("data", data);
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /**
     * Arguments: port (default 18790), age tips text.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18790;
        start(port, args.length > 1 ? args[1] : "本游戏适合12岁以上的用户");
        System.out.println("web API stand-in on http://127.0.0.1:" + port);
        Thread.currentThread().join();
    }
}
