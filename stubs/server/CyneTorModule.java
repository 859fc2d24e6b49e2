/*
 * Stand-in for the web ordering service's servers (the storefront that serves the ordering web
 * pages, and the public configuration service), answered on this machine by the local stand-in
 * HTTP server (JDK com.sun.net.httpserver). Point the SDK at it with
 * CyneTorWeb.initializeWithFullDomainName("http://127.0.0.1:PORT", org, instance, env).
 *
 * Data folder (optional): cynetor/websdk.html replaces the built-in page; cynetor/config.json holds
 * the public configuration keyed by "<env>_public_runtime" (default: an "external" payments
 * provider for every env).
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
import java.util.HashMap;
import java.util.Map;

public final class CyneTorModule {
    /**
     * The ordering page. It takes the app's deep link config (user, route, token) through
     * CYNETOR_WEBSDK.DEEPLINK_BRIDGE, shows who is signed in and which page the route names, and
     * talks back to the app through VN_DATA_BRIDGE.jsBridgePostMessage.
     */
    static final String PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Order</title></head>"
            + "<body><h1 id=\"title\">Order</h1><p id=\"user\">Guest</p><p id=\"route\">/</p>"
            + "<button onclick=\"post('SDK_CLOSE',{})\">Close</button>"
            + "<script>"
            + "function post(m,d){window.VN_DATA_BRIDGE.jsBridgePostMessage(JSON.stringify({method:m,data:d}));}"
            + "window.CYNETOR_WEBSDK={"
            + "DEEPLINK_BRIDGE:function(b){var c=JSON.parse(atob(b));"
            + "document.getElementById('user').textContent=c.user?(c.user.first_name+' '+c.user.last_name):'Guest';"
            + "document.getElementById('route').textContent=c.route||'/';"
            + "if(c.route&&location.pathname.indexOf(c.route)<0){history.pushState({},'',location.pathname+c.route);}},"
            + "DATA_BRIDGE:function(b){var d=JSON.parse(atob(b));"
            + "if(d.method==='SDK_GO_BACK'){history.back();}}};"
            + "</script></body></html>";

    private CyneTorModule() {
    }

    public static void register(HttpServer server, File dataDir) {
        server.createContext("/websdk", exchange -> {
            File custom = dataDir == null ? null : new File(dataDir, "cynetor/websdk.html");
            byte[] body = custom != null && custom.isFile()
                    ? Files.readAllBytes(custom.toPath())
                    : PAGE.getBytes(StandardCharsets.UTF_8);
            send(exchange, 200, "text/html; charset=utf-8", body);
        });
        server.createContext("/configurations/public", exchange -> {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String env = query.get("env");
            if (query.get("org") == null || env == null) {
                send(exchange, 400, "application/json", "{\"error\":\"org and env are required\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            File config = dataDir == null ? null : new File(dataDir, "cynetor/config.json");
            String body = config != null && config.isFile()
                    ? new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8)
                    : "{\"" + env + "_public_runtime\":{\"payments_provider\":\"external\"}}";
            send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
        });
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
