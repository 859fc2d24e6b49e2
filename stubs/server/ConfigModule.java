/*
 * Stand-in for the app's config server and its card-feed servers (the config_base_url, cards_url
 * and base_url settings), answered on this machine by the local stand-in HTTP server (JDK
 * com.sun.net.httpserver). Point the app at it with those settings (Config.loadContextConfig reads
 * them; tests may call Config.setBaseUrls) set to "http://127.0.0.1:PORT/config",
 * "http://127.0.0.1:PORT/cards" and "http://127.0.0.1:PORT/content".
 *
 * GET /config/Config/NAME  the config file config/NAME.xml or NAME.json ("/config/Config/Fonts"
 *                    reads config/Fonts.json; the config files of StartModule share the folder), the
 *                    settings' address http://127.0.0.1:8080 in it given as this server's
 * GET /cards/PATH    a card list, feed/cards/PATH.xml ("/cards/Card/Index" reads
 *                    feed/cards/Card/Index.xml); with preview=true, feed/cards/PATH/preview.xml when
 *                    there is one; a trailing "/preview" path segment asks for the preview too
 * GET /content/PATH  a source's items: feed/content/PATH.xml as it is, or the folder
 *                    feed/content/PATH/ whose XML files (in name order) are joined as the items of
 *                    one <Response>; "start" and "count" page the items of either, "tag" keeps the
 *                    items with that Tag child
 * Anything else under these paths answers 404; a path that climbs out of the data folder, 400.
 *
 * Data folder: the one given to register (stubs/server/data when none): its "config" folder and
 * its "feed" folder (stubs/server/data/feed ships a home feed: feed/cards/Card/Index.xml and its
 * sources under feed/content).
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ConfigModule {
    private static final Pattern ROOT = Pattern.compile("^\\s*(<\\?xml[^>]*>)?\\s*<([A-Za-z_][\\w.-]*)[^>]*>(.*)</\\2>\\s*$", Pattern.DOTALL);

    private final File feedDir;
    private final File configDir;

    private ConfigModule(File dataDir) {
        File data = dataDir == null ? new File("stubs/server/data") : dataDir;
        feedDir = new File(data, "feed");
        configDir = new File(data, "config");
    }

    public static void register(HttpServer server, File dataDir) {
        ConfigModule module = new ConfigModule(dataDir);
        server.createContext("/config/", module::handle);
        server.createContext("/cards/", module::handle);
        server.createContext("/content/", module::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (path.contains("..")) {
                send(exchange, 400, "text/plain", "bad path");
                return;
            }
            if (path.startsWith("/config/")) {
                String name = path.startsWith("/config/Config/") ? path.substring("/config/Config/".length())
                        : path.substring("/config/".length());
                File xml = new File(configDir, name + ".xml");
                File json = new File(configDir, name + ".json");
                // a config naming the settings' address (the FreeWheel config's serverUrl) gets this
                // server's, as StandInUrls gives it the settings
                String own = "http://" + exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort();
                if (xml.isFile()) send(exchange, 200, "application/xml", read(xml).replace("http://127.0.0.1:8080", own));
                else if (json.isFile()) send(exchange, 200, "application/json", read(json).replace("http://127.0.0.1:8080", own));
                else send(exchange, 404, "text/plain", "no config " + path);
            } else if (path.startsWith("/cards/")) {
                cardList(exchange, path, query);
            } else {
                content(exchange, path, query);
            }
        } finally {
            exchange.close();
        }
    }

    private void cardList(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        boolean preview = "true".equalsIgnoreCase(query.get("preview"));
        if (path.endsWith("/preview")) {
            path = path.substring(0, path.length() - "/preview".length());
            preview = true;
        }
        File list = new File(feedDir, path + ".xml");
        File previewList = new File(feedDir, path + "/preview.xml");
        if (preview && previewList.isFile()) list = previewList;
        if (!list.isFile()) {
            send(exchange, 404, "text/plain", "no card list " + path);
            return;
        }
        send(exchange, 200, "application/xml", read(list));
    }

    private void content(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        File file = new File(feedDir, path + ".xml");
        File folder = new File(feedDir, path);
        String root = "Response";
        List<String> items = new ArrayList<>();
        if (file.isFile()) {
            Matcher m = ROOT.matcher(read(file));
            if (!m.matches()) {
                send(exchange, 500, "text/plain", "not an XML element: " + path);
                return;
            }
            root = m.group(2);
            items.addAll(elements(m.group(3)));
        } else if (folder.isDirectory()) {
            File[] files = folder.listFiles((dir, name) -> name.endsWith(".xml"));
            Arrays.sort(files);
            for (File f : files) {
                String text = read(f).replaceFirst("^\\s*<\\?xml[^>]*>", "").trim();
                if (!text.isEmpty()) items.add(text);
            }
        } else {
            send(exchange, 404, "text/plain", "no source " + path);
            return;
        }
        String tag = query.get("tag");
        if (tag != null && !tag.isEmpty()) {
            List<String> kept = new ArrayList<>();
            for (String item : items) {
                if (item.contains("<Tag>" + tag + "</Tag>")) kept.add(item);
            }
            items = kept;
        }
        int start = Math.max(0, Math.min(items.size(), intParam(query, "start", 0)));
        int end = Math.max(start, Math.min(items.size(), start + intParam(query, "count", items.size())));
        StringBuilder xml = new StringBuilder("<").append(root).append(">");
        for (String item : items.subList(start, end)) xml.append(item);
        send(exchange, 200, "application/xml", xml.append("</").append(root).append(">").toString());
    }

    /** The top-level elements of an element's inner XML, each as its own text. */
    static List<String> elements(String inner) {
        List<String> out = new ArrayList<>();
        int depth = 0;
        int begin = -1;
        int i = 0;
        while (i < inner.length()) {
            int lt = inner.indexOf('<', i);
            if (lt < 0) break;
            int gt = inner.indexOf('>', lt);
            if (gt < 0) break;
            String tag = inner.substring(lt, gt + 1);
            if (tag.startsWith("<!--")) {
                int close = inner.indexOf("-->", lt);
                i = close < 0 ? inner.length() : close + 3;
                continue;
            }
            if (tag.startsWith("</")) {
                depth--;
                if (depth == 0 && begin >= 0) {
                    out.add(inner.substring(begin, gt + 1));
                    begin = -1;
                }
            } else if (!tag.startsWith("<?") && !tag.startsWith("<!")) {
                if (depth == 0) begin = lt;
                if (tag.endsWith("/>")) {
                    if (depth == 0) {
                        out.add(tag);
                        begin = -1;
                    }
                } else {
                    depth++;
                }
            }
            i = gt + 1;
        }
        return out;
    }

    private static int intParam(Map<String, String> query, String name, int fallback) {
        try {
            return Integer.parseInt(query.getOrDefault(name, ""));
        } catch (NumberFormatException e) {
            return fallback;
        }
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

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
