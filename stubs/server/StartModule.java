/*
 * Stand-in for the parts of the app's config server that the start reads (the home screen, the
 * onboarding and the geofencing), answered by the local stand-in HTTP server from a data folder:
 *
 * GET /config/Config/ModernOnboarding?os=Android  <data>/config/ModernOnboarding.json (the pages)
 * GET /config/Config/Menu                         <data>/config/Menu.xml (the side menu)
 * GET /config/Config/Geofences                    <data>/config/Geofences.xml (the venue fences)
 *
 * "{base}" in a file stands for this server's own address. An onboarding asked for by another
 * platform than Android has no pages. A file the folder lacks answers 404.
 *
 * Start: StartModule.register(server, dataDir) on the shared server; the app's config_base_url
 * setting names http://127.0.0.1:PORT/config.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class StartModule {
    private final File dataDir;

    private StartModule(File dataDir) {
        this.dataDir = dataDir;
    }

    public static void register(HttpServer server, File dataDir) {
        StartModule module = new StartModule(dataDir);
        server.createContext("/config/Config/ModernOnboarding", exchange -> module.serve(exchange, "ModernOnboarding.json", "application/json"));
        server.createContext("/config/Config/Menu", exchange -> module.serve(exchange, "Menu.xml", "application/xml"));
        server.createContext("/config/Config/Geofences", exchange -> module.serve(exchange, "Geofences.xml", "application/xml"));
    }

    private void serve(HttpExchange exchange, String name, String type) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        if (name.endsWith(".json") && query != null && query.contains("os=") && !query.contains("os=Android")) {
            send(exchange, 200, type, "{\"pages\":[]}");
            return;
        }
        File file = new File(new File(dataDir, "config"), name);
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", "no " + name);
            return;
        }
        String base = "http://" + exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort();
        String body = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{base}", base);
        send(exchange, 200, type, body);
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
