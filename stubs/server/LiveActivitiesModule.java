/*
 * Stand-in for the live activities servers of the app: the config server's /Config/LiveActivities
 * (the live activities the app may show, read from <data>/liveactivities/LiveActivities.json on
 * every request), the registration of a device's push token for a live activity (kept in memory;
 * refused without an activity id or a token), and the sign-on server's
 * /ticketing/seats/current (the user's seats by event, from <data>/liveactivities/seats.json).
 *
 * Start: LiveActivitiesModule.register(server, dataDir) on the shared server; the app's
 * config_base_url (".../config") and signon_server_url (".../sso") point at it.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LiveActivitiesModule {

    /** A push token registered for a live activity. */
    public static final class Registration {
        public final String liveActivityId;
        public final String pushToken;
        public final String deviceId;

        Registration(String liveActivityId, String pushToken, String deviceId) {
            this.liveActivityId = liveActivityId;
            this.pushToken = pushToken;
            this.deviceId = deviceId;
        }
    }

    private static final List<Registration> REGISTRATIONS = Collections.synchronizedList(new ArrayList<>());

    private LiveActivitiesModule() {
    }

    public static List<Registration> registrations() {
        return new ArrayList<>(REGISTRATIONS);
    }

    public static void register(HttpServer server, File dataDir) {
        File root = new File(dataDir, "liveactivities");
        server.createContext("/config/Config/LiveActivities", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/config/Config/LiveActivities/Register") && "POST".equals(exchange.getRequestMethod())) {
                register(exchange);
            } else if (path.equals("/config/Config/LiveActivities")) {
                file(exchange, new File(root, "LiveActivities.json"));
            } else {
                send(exchange, 404, "{\"error\":\"not found\"}");
            }
        });
        server.createContext("/sso/ticketing/seats/current", exchange -> file(exchange, new File(root, "seats.json")));
    }

    private static void register(HttpExchange exchange) throws IOException {
        JsonObject body;
        try (InputStreamReader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            body = JsonParser.parseReader(in).getAsJsonObject();
        } catch (RuntimeException e) {
            body = new JsonObject();
        }
        String id = text(body, "LiveActivityId");
        String token = text(body, "PushToken");
        if (id.isEmpty() || token.isEmpty()) {
            send(exchange, 400, "{\"error\":\"LiveActivityId and PushToken are required\"}");
            return;
        }
        // a device registers once per activity: a new token replaces its old one
        String device = text(body, "DeviceId");
        REGISTRATIONS.removeIf(r -> r.liveActivityId.equals(id) && !device.isEmpty() && r.deviceId.equals(device));
        REGISTRATIONS.add(new Registration(id, token, device));
        send(exchange, 200, "{\"registered\":true}");
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    private static void file(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, "{\"error\":\"no data\"}");
            return;
        }
        send(exchange, 200, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
