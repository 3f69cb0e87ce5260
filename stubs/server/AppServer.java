/*
 * Serves three form-posting routes from maps held in memory only, so nothing survives stop() or
 * the process. /register fills deviceOfToken, which gates /getparams and /updatefield.
 * /updatefield fills fieldsOfDevice, and deviceOf and field read both maps back.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's server, which can't be had here: a small working replacement on this
 * machine, using the JDK alone. It keeps in memory what it is told and answers from it.
 * <ul>
 * <li>POST /register (token, device_id, app_key; app header): keeps the token for that device.</li>
 * <li>POST /getparams (token; app header): the parameters it was started with, for a registered
 * token; "error" "true" for an unknown one.</li>
 * <li>POST /updatefield (field, value, app_key, device_id; token header): keeps field=value for
 * that device when the token is registered.</li>
 * </ul>
 * Run: java server.AppServer [port] [key=value ...], e.g. 8089 adInterval=3.
 */
public class AppServer {
    static final String HEADER_KEY = "X-App-Key";
    static final String HEADER_VALUE = "TextOnPhoto";
    static final String HEADER_TOKEN = "X-Token";

    private final Map<String, String> parameters;
    private final Map<String, String> deviceOfToken = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> fieldsOfDevice = new ConcurrentHashMap<>();
    private final HttpServer server;

    public AppServer(int port, Map<String, String> parameters) throws IOException {
        this.parameters = new LinkedHashMap<>(parameters);
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/register", exchange -> {
            Map<String, String> form = form(exchange);
            // A wrong or missing app header, or a missing or empty token, gets 403 with error
            // true. A token registered again maps to the latest device_id, and a missing device_id
            // is stored as the text "null".
            if (!HEADER_VALUE.equals(exchange.getRequestHeaders().getFirst(HEADER_KEY)) || empty(form.get("token"))) {
                answer(exchange, 403, state(true));
                return;
            }
            deviceOfToken.put(form.get("token"), "" + form.get("device_id"));
            answer(exchange, 200, state(false));
        });
        server.createContext("/getparams", exchange -> {
            Map<String, String> form = form(exchange);
            if (!HEADER_VALUE.equals(exchange.getRequestHeaders().getFirst(HEADER_KEY))) {
                answer(exchange, 403, state(true));
            } else if (!deviceOfToken.containsKey("" + form.get("token"))) {
                answer(exchange, 200, state(true));
            } else {
                StringBuilder list = new StringBuilder();
                for (Map.Entry<String, String> p : this.parameters.entrySet()) {
                    list.append(list.length() == 0 ? "" : ",")
                            .append("{\"key\":").append(quote(p.getKey()))
                            .append(",\"value\":").append(quote(p.getValue())).append("}");
                }
                answer(exchange, 200, "{\"ResponseState\":{\"error\":\"false\"},\"Parameters\":[" + list + "]}");
            }
        });
        server.createContext("/updatefield", exchange -> {
            Map<String, String> form = form(exchange);
            String token = exchange.getRequestHeaders().getFirst(HEADER_TOKEN);
            if (token == null || !deviceOfToken.containsKey(token)) {
                answer(exchange, 200, state(true));
                return;
            }
            fieldsOfDevice.computeIfAbsent("" + form.get("device_id"), d -> new ConcurrentHashMap<>())
                    .put("" + form.get("field"), "" + form.get("value"));
            answer(exchange, 200, state(false));
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The device a token was registered for, or null. */
    public String deviceOf(String token) {
        return deviceOfToken.get(token);
    }

    /** The value a device set for a field, or null. */
    public String field(String deviceId, String field) {
        Map<String, String> fields = fieldsOfDevice.get(deviceId);
        return fields == null ? null : fields.get(field);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String state(boolean error) {
        return "{\"ResponseState\":{\"error\":\"" + error + "\"}}";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString(StandardCharsets.UTF_8).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            form.put(key, eq < 0 ? null : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = 8089;
        Map<String, String> parameters = new LinkedHashMap<>();
        for (String arg : args) {
            int eq = arg.indexOf('=');
            if (eq < 0) {
                port = Integer.parseInt(arg);
            } else {
                parameters.put(arg.substring(0, eq), arg.substring(eq + 1));
            }
        }
        new AppServer(port, parameters).start();
        System.out.println("App server on http://localhost:" + port + " with " + parameters);
    }
}
