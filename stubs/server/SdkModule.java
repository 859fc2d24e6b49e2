/*
 * Stand-in for the ticketing SDK's own API hosts (the web host's supported-locales document and
 * pages, the identity service, and the sign-in service's token endpoint), answered on this
 * machine by the local stand-in HTTP server (JDK com.sun.net.httpserver). The SDK builds its URLs
 * as <base>/<service>/<version>/<path>; point the base at this server with the system property
 * axs.api.baseUrl=http://127.0.0.1:PORT/axs/ (HostResolver reads it).
 *
 * Data folder (optional):
 *  - sdk/supported-locales.json replaces the built-in locales document ({"supported_locales":
 *    {"US": {...}, ...}}, the legal URLs and the feature switches of each country);
 *  - sdk/pages/NAME.html replaces the built-in page served at <base>/web/pages/NAME.
 * Endpoints:
 *  - GET  <base>/web/supported-locales: the locales document;
 *  - GET  <base>/web/pages/NAME: a page whose title and heading are NAME;
 *  - POST <base>/identity/[v1/]identity/location: records a region enter/exit of an identity; the
 *    body must carry app.appId, region.id and region.action, else 400;
 *  - GET  <base>/identity/[v1/]identity/location?appId=ID: the records of that identity, oldest
 *    first ({"locations":[...]});
 *  - POST <base>/identity/[v1/]Devices: stores the device identity by its appId;
 *  - <base>/identity/[v1/]ProtectedActions/OTP/Send, .../ProtectedActions/OTP/Verify and
 *    .../Verification/OTP/DeviceInfo/Secure: the protected-action codes of AuthModule's accounts
 *    (AuthModule.route), for the member of the web log-in's bearer JWT;
 *  - GET/POST <base>/login/[v1/]connect/authorize: the web log-in page of AuthModule's accounts
 *    (AuthModule.authorize);
 *  - POST <base>/login/[v1/]oauth/v2/token: the sign-in stand-in; a web log-in code or its JWT's
 *    refresh token gets a JWT for its member (AuthModule.token); any other request a new random
 *    access token.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class SdkModule {
    /** The base path the SDK's hosts sit under. */
    public static final String BASE = "/axs";

    static final String DEFAULT_LOCALES = "{\"supported_locales\":{"
            + "\"US\":{\"privacy_policy\":\"https://legal.example/us/privacy\",\"terms_conditions\":\"https://legal.example/us/terms\","
            + "\"help_support\":\"https://help.example/us\",\"isMobile\":1,\"enableTrueUpgrades\":1,\"dayOfEventPopup\":1,"
            + "\"enablePaymentMethods\":1,\"eTicketContextIds\":\"7, 9\","
            + "\"en-US\":{\"privacy_policy\":\"https://legal.example/en-us/privacy\",\"terms_conditions\":\"https://legal.example/en-us/terms\"}},"
            + "\"GB\":{\"privacy_policy\":\"https://legal.example/gb/privacy\",\"terms_conditions\":\"https://legal.example/gb/terms\","
            + "\"isMobile\":1,\"shouldHideSell\":1,"
            + "\"en-GB\":{\"privacy_policy\":\"https://legal.example/en-gb/privacy\",\"terms_conditions\":\"https://legal.example/en-gb/terms\"}},"
            + "\"JP\":{\"privacy_policy\":\"https://legal.example/jp/privacy\",\"terms_conditions\":\"https://legal.example/jp/terms\","
            + "\"shouldHideSell\":1,\"showMaintenaceMessage\":1,\"maintenanceMessage\":\"Maintenance tonight\"}}}";

    private static final Map<String, List<JsonObject>> LOCATIONS = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> DEVICES = new ConcurrentHashMap<>();

    private SdkModule() {
    }

    public static void register(HttpServer server, File dataDir) {
        server.createContext(BASE + "/web/supported-locales", exchange -> {
            File custom = dataDir == null ? null : new File(dataDir, "sdk/supported-locales.json");
            byte[] body = custom != null && custom.isFile()
                    ? Files.readAllBytes(custom.toPath())
                    : DEFAULT_LOCALES.getBytes(StandardCharsets.UTF_8);
            send(exchange, 200, "application/json; charset=utf-8", body);
        });
        server.createContext(BASE + "/web/pages/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring((BASE + "/web/pages/").length());
            if (name.isEmpty() || name.contains("/") || name.contains("..")) {
                send(exchange, 404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
                return;
            }
            File custom = dataDir == null ? null : new File(dataDir, "sdk/pages/" + name + ".html");
            byte[] body = custom != null && custom.isFile()
                    ? Files.readAllBytes(custom.toPath())
                    : ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head>"
                    + "<body><h1>" + name + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            send(exchange, 200, "text/html; charset=utf-8", body);
        });
        server.createContext(BASE + "/identity/", SdkModule::identity);
        server.createContext(BASE + "/login/", exchange -> {
            if (exchange.getRequestURI().getPath().endsWith("/connect/authorize")) {
                AuthModule.authorize(exchange);
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod()) || !exchange.getRequestURI().getPath().endsWith("/token")) {
                send(exchange, 404, "application/json", "{\"error\":\"not_found\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject request = readObject(exchange);
            if (request != null && AuthModule.token(exchange, request)) return;
            JsonObject token = new JsonObject();
            token.addProperty("access_token", UUID.randomUUID().toString());
            token.addProperty("refresh_token", UUID.randomUUID().toString());
            token.addProperty("token_type", "Bearer");
            token.addProperty("expires_in", 3600);
            send(exchange, 200, "application/json", token.toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    /** The records posted for the identity [appId], oldest first. */
    public static List<JsonObject> locationsOf(String appId) {
        List<JsonObject> list = LOCATIONS.get(appId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    private static void identity(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if (path.endsWith("/identity/location") && "POST".equals(method)) {
            JsonObject body = readObject(exchange);
            JsonObject app = body == null ? null : object(body, "app");
            JsonObject region = body == null ? null : object(body, "region");
            String appId = app == null ? null : string(app, "appId");
            if (appId == null || region == null || string(region, "id") == null || !region.has("action")) {
                send(exchange, 400, "application/json",
                        "{\"title\":\"app.appId, region.id and region.action are required\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            LOCATIONS.computeIfAbsent(appId, k -> new ArrayList<>()).add(body);
            send(exchange, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith("/identity/location") && "GET".equals(method)) {
            String appId = query(exchange.getRequestURI().getRawQuery()).get("appId");
            JsonArray list = new JsonArray();
            for (JsonObject o : locationsOf(appId)) list.add(o);
            JsonObject answer = new JsonObject();
            answer.add("locations", list);
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith("/Devices") && "POST".equals(method)) {
            JsonObject body = readObject(exchange);
            String appId = body == null ? null : string(body, "appId");
            if (appId == null) {
                send(exchange, 400, "application/json", "{\"title\":\"appId is required\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            DEVICES.put(appId, body);
            send(exchange, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
        } else if (path.contains("/ProtectedActions/OTP/") || path.endsWith("/Verification/OTP/DeviceInfo/Secure")) {
            AuthModule.route(exchange);
        } else {
            send(exchange, 404, "application/json", "{\"title\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject readObject(HttpExchange exchange) {
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement element = JsonParser.parseReader(reader);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static JsonObject object(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
