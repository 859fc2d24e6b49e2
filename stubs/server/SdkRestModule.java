/*
 * Stand-in for the ticketing SDK's location services (the dotcom location look-ups and the
 * discovery location search, batch and unified), answered on this machine by the local stand-in
 * HTTP server (JDK com.sun.net.httpserver). Base path as in SdkModule (<base> = /axs).
 *
 * Data folder (optional): sdk/locations.json, a JSON array of locations ({"id", "city", "state",
 * "country", "countryCode", "latitude", "longitude"}), replaces the built-in list.
 * Endpoints:
 *  - GET  <base>/dotcom/v1/location/geo: the caller's location (the first of the list);
 *  - GET  <base>/dotcom/v1/cities/ID: the location with that id, else 404;
 *  - POST <base>/batch/v1/discovery/locations: body {"searchQuery", "geo": {"lat", "lng"},
 *    "page", "results"};
 *  - GET  <base>/discovery/discovery/locations?SearchQuery=&Geo.Lat=&Geo.Lng=&Page=&Results=.
 * A search keeps the locations whose city, state or country holds the query (any case), nearest
 * first when a point is given, and answers one page: {"locations": [...]}.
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
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public final class SdkRestModule {
    static final String DEFAULT_LOCATIONS = "["
            + "{\"id\":1,\"city\":\"Houston\",\"state\":\"TX\",\"country\":\"US\",\"countryCode\":\"US\",\"latitude\":29.76,\"longitude\":-95.37},"
            + "{\"id\":2,\"city\":\"Austin\",\"state\":\"TX\",\"country\":\"US\",\"countryCode\":\"US\",\"latitude\":30.27,\"longitude\":-97.74},"
            + "{\"id\":3,\"city\":\"Dallas\",\"state\":\"TX\",\"country\":\"US\",\"countryCode\":\"US\",\"latitude\":32.78,\"longitude\":-96.80},"
            + "{\"id\":4,\"city\":\"Los Angeles\",\"state\":\"CA\",\"country\":\"US\",\"countryCode\":\"US\",\"latitude\":34.05,\"longitude\":-118.24},"
            + "{\"id\":5,\"city\":\"London\",\"country\":\"United Kingdom\",\"countryCode\":\"GB\",\"latitude\":51.51,\"longitude\":-0.13}"
            + "]";

    private SdkRestModule() {
    }

    public static void register(HttpServer server, File dataDir) {
        server.createContext(SdkModule.BASE + "/dotcom/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            List<JsonObject> all = locations(dataDir);
            if (path.endsWith("/location/geo")) {
                JsonObject answer = new JsonObject();
                answer.add("location", all.isEmpty() ? new JsonObject() : all.get(0));
                send(exchange, 200, answer);
                return;
            }
            int at = path.indexOf("/cities/");
            if (at >= 0) {
                String id = path.substring(at + "/cities/".length());
                for (JsonObject o : all) {
                    if (o.has("id") && o.get("id").getAsString().equals(id)) {
                        send(exchange, 200, o);
                        return;
                    }
                }
            }
            send(exchange, 404, error("no such location"));
        });
        server.createContext(SdkModule.BASE + "/batch/v1/discovery/locations", exchange -> {
            JsonObject body = readObject(exchange);
            if (!"POST".equals(exchange.getRequestMethod()) || body == null) {
                send(exchange, 400, error("a JSON body is required"));
                return;
            }
            JsonObject geo = body.has("geo") && body.get("geo").isJsonObject() ? body.getAsJsonObject("geo") : null;
            send(exchange, 200, search(locations(dataDir),
                    string(body, "searchQuery"),
                    geo == null ? null : new double[]{geo.get("lat").getAsDouble(), geo.get("lng").getAsDouble()},
                    number(string(body, "page"), 1), number(string(body, "results"), 10)));
        });
        server.createContext(SdkModule.BASE + "/discovery/discovery/locations", exchange -> {
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            double[] point = q.get("Geo.Lat") != null && q.get("Geo.Lng") != null
                    ? new double[]{Double.parseDouble(q.get("Geo.Lat")), Double.parseDouble(q.get("Geo.Lng"))}
                    : null;
            send(exchange, 200, search(locations(dataDir), q.get("SearchQuery"), point,
                    number(q.get("Page"), 1), number(q.get("Results"), 10)));
        });
    }

    static JsonObject search(List<JsonObject> all, String query, double[] point, int page, int results) {
        List<JsonObject> found = new ArrayList<>();
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        for (JsonObject o : all) {
            String text = (Objects.toString(string(o, "city"), "") + " " + Objects.toString(string(o, "state"), "") + " "
                    + Objects.toString(string(o, "country"), "")).toLowerCase(Locale.ROOT);
            if (needle.isEmpty() || text.contains(needle)) found.add(o);
        }
        if (point != null) {
            found.sort(Comparator.comparingDouble(o -> {
                double dLat = o.get("latitude").getAsDouble() - point[0];
                double dLng = o.get("longitude").getAsDouble() - point[1];
                return dLat * dLat + dLng * dLng;
            }));
        }
        JsonArray list = new JsonArray();
        int from = Math.max(0, (page - 1) * results);
        for (int i = from; i < Math.min(found.size(), from + results); i++) list.add(found.get(i));
        JsonObject answer = new JsonObject();
        answer.add("locations", list);
        return answer;
    }

    private static List<JsonObject> locations(File dataDir) throws IOException {
        File custom = dataDir == null ? null : new File(dataDir, "sdk/locations.json");
        String text = custom != null && custom.isFile()
                ? new String(Files.readAllBytes(custom.toPath()), StandardCharsets.UTF_8)
                : DEFAULT_LOCATIONS;
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
            if (e.isJsonObject()) list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static int number(String text, int fallback) {
        try {
            return text == null ? fallback : (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JsonObject error(String title) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        return o;
    }

    private static JsonObject readObject(HttpExchange exchange) {
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement e = JsonParser.parseReader(reader);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange exchange, int code, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
