/*
 * Stand-in for the keepsakes content host (the team's "dlc" server that the keepsakes screens
 * call: the keepsakes config, the exchange of the app's login ticket for a keepsakes ticket, and
 * the photo upload), answered by the local stand-in HTTP server from a data folder:
 * <data>/keepsakes/config.json is the config (its "{base}" stands for this server's own address,
 * so the filter and sticker images it names are served from <data>/keepsakes/images/).
 * The tickets it hands out and the photos uploaded to it (with the sender's newsletter choice)
 * are kept in memory; an upload is
 * refused when it names a ticket this server did not issue or lacks a name, an email or an image.
 *
 * Start: KeepsakesModule.register(server, new File("stubs/server/data")) on the shared server;
 * the app builds the host from its app id, so a run points that host at this server.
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
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class KeepsakesModule {

    /** A photo that was uploaded, with who sent it. */
    public static final class Upload {
        public final String name;
        public final String email;
        /** The login ticket behind the keepsakes ticket it came with, or null without one. */
        public final String loginTicket;
        public final byte[] image;
        /** Whether the sender chose the newsletter. */
        public final boolean newsletter;

        Upload(String name, String email, String loginTicket, byte[] image, boolean newsletter) {
            this.name = name;
            this.email = email;
            this.loginTicket = loginTicket;
            this.image = image;
            this.newsletter = newsletter;
        }
    }

    private static final List<Upload> UPLOADS = Collections.synchronizedList(new ArrayList<>());
    /** keepsakes ticket -> the login ticket it was exchanged for */
    private static final Map<String, String> TICKETS = Collections.synchronizedMap(new HashMap<>());

    private KeepsakesModule() {
    }

    public static List<Upload> uploads() {
        return new ArrayList<>(UPLOADS);
    }

    public static void register(HttpServer server, File dataDir) {
        File root = new File(dataDir, "keepsakes");
        server.createContext("/keepsakes/config", exchange -> {
            File config = new File(root, "config.json");
            if (!config.isFile()) {
                send(exchange, 404, "application/json", "{\"error\":\"no keepsakes config\"}");
                return;
            }
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            String body = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8).replace("{base}", base);
            send(exchange, 200, "application/json", body);
        });
        server.createContext("/keepsakes/images/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/keepsakes/images/".length());
            File image = new File(new File(root, "images"), name);
            if (name.contains("/") || name.contains("..") || !image.isFile()) {
                send(exchange, 404, "text/plain", "not found");
                return;
            }
            byte[] bytes = Files.readAllBytes(image.toPath());
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.createContext("/ticket", exchange -> {
            JsonObject body = post(exchange);
            JsonObject ums = body == null || !body.has("UMS") ? null : body.getAsJsonObject("UMS");
            String login = ums == null || !ums.has("Ticket") ? "" : ums.get("Ticket").getAsString();
            if (!exchange.getRequestURI().getPath().equals("/ticket") || login.trim().isEmpty()) {
                send(exchange, 400, "application/json", "{\"error\":\"a login ticket is required\"}");
                return;
            }
            String ticket = UUID.randomUUID().toString();
            TICKETS.put(ticket, login);
            JsonObject reply = new JsonObject();
            reply.addProperty("Ticket", ticket);
            send(exchange, 200, "application/json", reply.toString());
        });
        server.createContext("/keepsakes/upload", exchange -> {
            JsonObject body = post(exchange);
            String ticket = exchange.getRequestHeaders().getFirst("X-BelraVel-Ticket");
            if (ticket != null && !TICKETS.containsKey(ticket)) {
                send(exchange, 401, "application/json", "{\"error\":\"unknown ticket\"}");
                return;
            }
            String name = text(body, "name");
            String email = text(body, "email");
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(text(body, "imageBase64"));
            } catch (IllegalArgumentException e) {
                image = new byte[0];
            }
            if (name.trim().isEmpty() || !email.contains("@") || image.length == 0) {
                send(exchange, 400, "application/json", "{\"error\":\"name, email and image are required\"}");
                return;
            }
            boolean newsletter = body.has("newsletter") && body.get("newsletter").getAsBoolean();
            UPLOADS.add(new Upload(name, email, ticket == null ? null : TICKETS.get(ticket), image, newsletter));
            send(exchange, 200, "application/json", "{\"id\":" + UPLOADS.size() + "}");
        });
    }

    private static JsonObject post(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) return null;
        try (InputStreamReader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String text(JsonObject body, String key) {
        return body == null || !body.has(key) || body.get(key).isJsonNull() ? "" : body.get(key).getAsString();
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
