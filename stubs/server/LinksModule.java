/*
 * Stand-in for the address lists the sign-up forms read (the country_path and state_path
 * settings, UserCountryStateHelper), answered on this machine by the local stand-in HTTP server
 * (JDK com.sun.net.httpserver). Point the app at it with those settings set to
 * "http://127.0.0.1:PORT/links/countries.json" and "http://127.0.0.1:PORT/links/states/".
 *
 * GET /links/countries.json   every ISO country the JDK knows, by code and English name:
 *                             {"countries":[{"country":{"countryID":"US","countryName":"United States"}},..]}
 * GET /links/states/ID.json   the country's states from the data folder's links/states/ID.txt
 *                             (one "ABBREVIATION Name" a line): {"states":[{"stateAbbreviation":..,"stateName":..}]};
 *                             404 for a country with no list
 *
 * Data folder: the one given to register (stubs/server/data when none).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public final class LinksModule {
    private final File statesDir;

    private LinksModule(File dataDir) {
        statesDir = new File(dataDir == null ? new File("stubs/server/data") : dataDir, "links/states");
    }

    public static void register(HttpServer server, File dataDir) {
        LinksModule module = new LinksModule(dataDir);
        server.createContext("/links/", module::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/links/countries.json")) {
                Map<String, String> names = new TreeMap<>();
                for (String code : Locale.getISOCountries()) names.put(code, new Locale("", code).getDisplayCountry(Locale.US));
                StringBuilder json = new StringBuilder("{\"countries\":[");
                for (Map.Entry<String, String> c : names.entrySet()) {
                    if (json.charAt(json.length() - 1) == '}') json.append(',');
                    json.append("{\"country\":{\"countryID\":\"").append(c.getKey()).append("\",\"countryName\":\"")
                            .append(escape(c.getValue())).append("\"}}");
                }
                send(exchange, 200, json.append("]}").toString());
                return;
            }
            String id = path.startsWith("/links/states/") && path.endsWith(".json")
                    ? path.substring("/links/states/".length(), path.length() - ".json".length()) : "";
            File list = new File(statesDir, id + ".txt");
            if (!id.matches("[A-Za-z]{2}") || !list.isFile()) {
                send(exchange, 404, "{}");
                return;
            }
            StringBuilder json = new StringBuilder("{\"states\":[");
            for (String line : Files.readAllLines(list.toPath(), StandardCharsets.UTF_8)) {
                String[] parts = line.trim().split("\\s+", 2);
                if (parts.length < 2) continue;
                if (json.charAt(json.length() - 1) == '}') json.append(',');
                json.append("{\"stateAbbreviation\":\"").append(escape(parts[0])).append("\",\"stateName\":\"")
                        .append(escape(parts[1])).append("\"}");
            }
            send(exchange, 200, json.append("]}").toString());
        } finally {
            exchange.close();
        }
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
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
