/*
 * Stand-in for the discovery API's venue search (com.dranotix.discoveryapi: DiscoveryVenueService,
 * used by GetVenueSearchUseCase), answered on this machine by the local stand-in HTTP server (JDK
 * com.sun.net.httpserver). Start: DiscoveryModule.register(server, dataDir) on the shared server,
 * and give the service's Retrofit "http://127.0.0.1:PORT/" as its base URL.
 *
 * GET /discovery/v2/venues?keyword=&page=&size=  the venues of <data>/discovery/venues.json whose
 *     name holds the keyword (any case; all when none), page "page" (from 0) of "size" (20 when
 *     none): {"_embedded":{"venues":[..]},"page":{"size","totalElements","number"}}; a page with no
 *     venues has no "_embedded"; a page or size that is not a number answers 400.
 *
 * Data folder: the one given (stubs/server/data when none).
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
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class DiscoveryModule {
    public static void register(HttpServer server, File dataDir) {
        File venues = new File(new File(dataDir == null ? new File("stubs/server/data") : dataDir, "discovery"), "venues.json");
        server.createContext("/discovery/v2/venues", exchange -> {
            try {
                search(exchange, venues);
            } finally {
                exchange.close();
            }
        });
    }

    private static void search(HttpExchange exchange, File venuesFile) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        int page;
        int size;
        try {
            page = Integer.parseInt(query.getOrDefault("page", "0"));
            size = Integer.parseInt(query.getOrDefault("size", "20"));
        } catch (NumberFormatException e) {
            send(exchange, 400, "{\"errors\":[{\"detail\":\"bad page or size\"}]}");
            return;
        }
        String keyword = query.getOrDefault("keyword", "").toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        JsonArray all = venuesFile.isFile()
                ? JsonParser.parseString(new String(Files.readAllBytes(venuesFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("venues")
                : new JsonArray();
        for (JsonElement venue : all) {
            if (venue.getAsJsonObject().get("name").getAsString().toLowerCase(Locale.ROOT).contains(keyword)) found.add(venue);
        }
        JsonArray shown = new JsonArray();
        for (int i = page * size; i >= 0 && i < found.size() && i < (page + 1) * size; i++) shown.add(found.get(i));
        JsonObject answer = new JsonObject();
        if (shown.size() > 0) {
            JsonObject embedded = new JsonObject();
            embedded.add("venues", shown);
            answer.add("_embedded", embedded);
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("size", size);
        pageInfo.addProperty("totalElements", found.size());
        pageInfo.addProperty("number", page);
        answer.add("page", pageInfo);
        send(exchange, 200, answer.toString());
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
