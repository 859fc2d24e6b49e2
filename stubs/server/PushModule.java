/*
 * Stand-in for the app's push server (the app core's BetterC2DMManager), answered on this machine
 * by the local stand-in HTTP server (JDK com.sun.net.httpserver). Point the app at it by setting
 * BetterC2DMManager.PUSH_BASE_URL (the push_base_url setting) to "http://127.0.0.1:PORT/push".
 *
 * POST /push/register        <Registration><Token>..</Token></Registration> gives a device id
 * GET  /push/tags?device_id  the tags the device may turn on, each with whether it is on
 * POST /push/settings?device_id  <Settings><Tag ID=".." Enabled="true|false"/></Settings>
 * POST /push/unregister?device_id
 *
 * Data folder (optional): push/tags.xml replaces the built-in tag list (a NotificationTags element
 * of Tag ID=".." EnabledByDefault=".." Hidden=".." children with a Description).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PushModule {
    static final String TAGS = "<NotificationTags>"
            + "<Tag ID=\"GAME_START\" EnabledByDefault=\"true\" Hidden=\"false\"><Description>Game start</Description></Tag>"
            + "<Tag ID=\"FINAL_SCORE\" EnabledByDefault=\"true\" Hidden=\"false\"><Description>Final score</Description></Tag>"
            + "<Tag ID=\"BREAKING_NEWS\" EnabledByDefault=\"false\" Hidden=\"false\"><Description>Breaking news</Description></Tag>"
            + "<Tag ID=\"LIVE_ACTIVITY\" EnabledByDefault=\"true\" Hidden=\"true\"><Description>Live activity</Description></Tag>"
            + "</NotificationTags>";
    private static final Pattern TAG = Pattern.compile("<Tag ID=\"([^\"]*)\"([^>]*?)(/>|>(.*?)</Tag>)", Pattern.DOTALL);
    private static final Pattern ENABLED = Pattern.compile("Enabled=\"(true|false)\"");

    /** Registered devices: device id to token, and device id to the tags that are on. */
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Set<String>> enabled = new HashMap<>();
    private final File dataDir;

    private PushModule(File dataDir) {
        this.dataDir = dataDir;
    }

    public static void register(HttpServer server, File dataDir) {
        PushModule module = new PushModule(dataDir);
        server.createContext("/push/", module::handle);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String deviceId = query.get("device_id");
        switch (path) {
            case "/push/register": {
                Matcher token = Pattern.compile("<Token>([^<]+)</Token>").matcher(body);
                if (!token.find()) {
                    send(exchange, 400, "<Error>Token is required</Error>");
                    return;
                }
                String id = null;
                for (Map.Entry<String, String> device : tokens.entrySet()) {
                    if (device.getValue().equals(token.group(1))) id = device.getKey();
                }
                if (id == null) {
                    id = UUID.randomUUID().toString();
                    tokens.put(id, token.group(1));
                    Set<String> on = new HashSet<>();
                    for (Map.Entry<String, String[]> tag : tags().entrySet()) {
                        if ("true".equals(attribute(tag.getValue()[0], "EnabledByDefault"))) on.add(tag.getKey());
                    }
                    enabled.put(id, on);
                }
                send(exchange, 200, "<Registration><DeviceID>" + id + "</DeviceID></Registration>");
                return;
            }
            case "/push/tags":
                if (!known(exchange, deviceId)) return;
                send(exchange, 200, tagsFor(deviceId));
                return;
            case "/push/settings": {
                if (!known(exchange, deviceId)) return;
                Map<String, String[]> offered = tags();
                Matcher setting = TAG.matcher(body);
                while (setting.find()) {
                    if (!offered.containsKey(setting.group(1))) continue;
                    Matcher on = ENABLED.matcher(setting.group(2));
                    if (on.find() && on.group(1).equals("true")) enabled.get(deviceId).add(setting.group(1));
                    else enabled.get(deviceId).remove(setting.group(1));
                }
                send(exchange, 200, tagsFor(deviceId));
                return;
            }
            case "/push/unregister":
                if (!known(exchange, deviceId)) return;
                tokens.remove(deviceId);
                enabled.remove(deviceId);
                send(exchange, 200, "<Unregistered/>");
                return;
            default:
                send(exchange, 404, "<Error>Not found</Error>");
        }
    }

    private boolean known(HttpExchange exchange, String deviceId) throws IOException {
        if (deviceId == null || !tokens.containsKey(deviceId)) {
            send(exchange, 404, "<Error>Unknown device</Error>");
            return false;
        }
        return true;
    }

    /** The offered tags by id: the Tag element's attributes and its inner XML. */
    private Map<String, String[]> tags() throws IOException {
        File custom = dataDir == null ? null : new File(dataDir, "push/tags.xml");
        String xml = custom != null && custom.isFile()
                ? new String(Files.readAllBytes(custom.toPath()), StandardCharsets.UTF_8) : TAGS;
        Map<String, String[]> tags = new LinkedHashMap<>();
        Matcher tag = TAG.matcher(xml);
        while (tag.find()) {
            tags.put(tag.group(1), new String[]{tag.group(2), tag.group(4) == null ? "" : tag.group(4)});
        }
        return tags;
    }

    private String tagsFor(String deviceId) throws IOException {
        StringBuilder xml = new StringBuilder("<NotificationTags>");
        for (Map.Entry<String, String[]> tag : tags().entrySet()) {
            xml.append("<Tag ID=\"").append(tag.getKey()).append("\"").append(tag.getValue()[0])
                    .append(" Enabled=\"").append(enabled.get(deviceId).contains(tag.getKey())).append("\">")
                    .append(tag.getValue()[1]).append("</Tag>");
        }
        return xml.append("</NotificationTags>").toString();
    }

    private static String attribute(String attributes, String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(attributes);
        return m.find() ? m.group(1) : "";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
