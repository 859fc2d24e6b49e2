/*
 * Stand-in for the app's venue calendar feed, answered on this machine by the
 * local stand-in HTTP server (JDK com.sun.net.httpserver). Register it on the shared stand-in
 * server and point the feeds' base URL (BaseConfig's base URL) at "http://127.0.0.1:PORT".
 *
 * Answers come from the data folder given to register (stubs/server/data when none): its
 * calendar/events/EVENT.xml; an event without a file answers 404. The paths answer at the server's
 * root and under /content (the start's feeds' base URL).
 *
 * GET /Events/Event/EVENT   the event's detail: <Event><Id/><Title/><Date/><Info/><ImageUrl/>
 *                           <TicketUrl/></Event>
 * GET /Schedule/Filter      the team's games and the venue's events, calendar/schedule.xml:
 *                           <Schedule><Team/><Item>...</Item>...</Schedule>
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class CalendarModule {
    public static void register(HttpServer server, File dataDir) {
        File events = new File(new File(dataDir == null ? new File("stubs/server/data") : dataDir, "calendar"), "events");
        // the feeds' base URL is the server's root, or /content where the start's ConfigModule shares the server
        for (String base : new String[] {"", "/content"}) {
            server.createContext(base + "/Events/Event/", exchange -> answer(exchange, events,
                    exchange.getRequestURI().getPath().substring((base + "/Events/Event/").length())));
            server.createContext(base + "/Schedule/Filter", exchange -> answer(exchange, events.getParentFile(), "schedule"));
        }
    }

    /** The event's file, EVENT.xml in the folder; 404 for an event that has none. */
    private static void answer(HttpExchange exchange, File folder, String event) throws IOException {
        File file = new File(folder, event + ".xml");
        if (event.isEmpty() || event.contains("/") || event.contains("..") || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
