/*
 * Stand-in for the media server's story feed (the stories screen, verticalVideo), answered by the
 * local stand-in HTTP server from a data folder:
 *
 * GET /media/V1/Media/Story?uuid=UUID   the Stories XML with the story of that UUID (uuid=all, or
 *                                       none, gives every story); 404 when no story has it
 * GET /media/stories/files/NAME         a media file of <data>/stories/media/ (videos, thumbnails)
 *
 * <data>/stories/stories.xml holds the stories; its "{base}" stands for this server's own address,
 * so the pages' media are served from <data>/stories/media/.
 *
 * Start: StoriesModule.register(server, new File("stubs/server/data")) on the shared server and
 * point the app's media_url (Config.MEDIA_URL) at "http://127.0.0.1:PORT/media".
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StoriesModule {
    private static final Pattern STORY = Pattern.compile("<Story\\b.*?</Story>", Pattern.DOTALL);
    private static final Pattern UUID = Pattern.compile("<UUID>\\s*(.*?)\\s*</UUID>", Pattern.DOTALL);

    private StoriesModule() {
    }

    public static void register(HttpServer server, File dataDir) {
        File root = new File(dataDir, "stories");
        server.createContext("/media/V1/Media/Story", exchange -> {
            File feed = new File(root, "stories.xml");
            if (!feed.isFile()) {
                send(exchange, 404, "text/plain", "no stories".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String uuid = query(exchange, "uuid");
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            String xml = new String(Files.readAllBytes(feed.toPath()), StandardCharsets.UTF_8);
            StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><Stories>");
            int count = 0;
            Matcher story = STORY.matcher(xml);
            while (story.find()) {
                Matcher id = UUID.matcher(story.group());
                if (uuid.isEmpty() || "all".equalsIgnoreCase(uuid) || (id.find() && id.group(1).equals(uuid))) {
                    body.append(story.group().replace("{base}", base));
                    count++;
                }
            }
            body.append("</Stories>");
            if (count == 0) {
                send(exchange, 404, "text/plain", ("no story " + uuid).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, "application/xml", body.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/media/stories/files/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/media/stories/files/".length());
            File file = new File(new File(root, "media"), name);
            if (name.contains("/") || name.contains("..") || !file.isFile()) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".wav") ? "audio/wav" : "video/mp4";
            send(exchange, 200, type, Files.readAllBytes(file.toPath()));
        });
    }

    private static String query(HttpExchange exchange, String key) {
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return "";
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
