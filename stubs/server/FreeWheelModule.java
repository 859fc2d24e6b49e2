/*
 * Stand-in for the FreeWheel ad server, answered on this machine by the local stand-in HTTP
 * server (JDK com.sun.net.httpserver): GET /freewheel/ad?slots=ID,ID&caid=ASSET... returns the
 * ads that the data folder's freewheel/ads.json names for those slots (optionally only for one
 * video asset, key "caid"), and its "parameters"; no file or no match answers with no ad.
 * FreeWheelConfig.serverUrl points at http://127.0.0.1:PORT/freewheel/ad.
 */
package server;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers with JSON: "ads" lists each freewheel/ads.json entry whose slot is among the query's
 * comma-separated slots and whose optional caid equals the query's, plus the file's "parameters";
 * no folder or file gives 200 with empty ads.
 */
public final class FreeWheelModule {
    private FreeWheelModule() {
    }

    public static void register(HttpServer server, File dataDir) {
        server.createContext("/freewheel/ad", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            List<String> slots = Arrays.asList(query.getOrDefault("slots", "").split(","));
            JSONObject answer = new JSONObject();
            JSONArray ads = new JSONArray();
            File file = dataDir == null ? null : new File(dataDir, "freewheel/ads.json");
            try {
                if (file != null && file.isFile()) {
                    JSONObject data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                    JSONArray all = data.optJSONArray("ads");
                    for (int i = 0; all != null && i < all.length(); i++) {
                        JSONObject ad = all.getJSONObject(i);
                        boolean assetMatches = !ad.has("caid") || ad.optString("caid").equals(query.get("caid"));
                        if (slots.contains(ad.optString("slot")) && assetMatches) {
                            ads.put(ad);
                        }
                    }
                    if (data.has("parameters")) {
                        answer.put("parameters", data.getJSONObject("parameters"));
                    }
                }
                answer.put("ads", ads);
            } catch (Exception e) {
                throw new java.io.IOException(e);
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }
}
