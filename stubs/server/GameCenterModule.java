/*
 * Stand-in for the app's game stats feeds behind the game screen (part gamecenter), answered on
 * this machine by the local stand-in HTTP server (JDK com.sun.net.httpserver). Register it on the
 * shared stand-in server and point the feeds' base URL (BaseConfig's base URL) at
 * "http://127.0.0.1:PORT".
 *
 * GET /GameStats/Box/GAME   the game's box score: <BoxScore><Id/><Resources><Resource Major="GT_BOX">
 *                           <Button Title Type URL/>..</Resource></Resources><MediaTabs><List Title
 *                           MediaPath/>..</MediaTabs></BoxScore>, tabs Overview and Game Center,
 *                           the game center listing the game's news
 * GET /Media/Game/GAME...   the game's media feed: <Media><Group Title><Item Type><Title/></Item>..
 *                           </Group></Media>
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class GameCenterModule {
    public static void register(HttpServer server) {
        server.createContext("/GameStats/Box/", exchange -> {
            String game = exchange.getRequestURI().getPath().substring("/GameStats/Box/".length());
            send(exchange, "<BoxScore><Id>" + game + "</Id><Resources><Resource Major=\"GT_BOX\">"
                    + "<Button Title=\"Overview\" Type=\"GT_BOX\" URL=\"\"/>"
                    + "<Button Title=\"Game Center\" Type=\"GT_GAME_CENTER\" URL=\"\"/>"
                    + "</Resource></Resources><MediaTabs>"
                    + "<List Title=\"News\" MediaPath=\"/Media/Game/" + game + "\"/>"
                    + "</MediaTabs></BoxScore>");
        });
        server.createContext("/Media/Game/", exchange -> {
            String game = exchange.getRequestURI().getPath().substring("/Media/Game/".length());
            send(exchange, "<Media><Group Title=\"Game " + game + "\"><Item Type=\"NEWS\"><Title>Preview of "
                    + game + "</Title></Item></Group></Media>");
        });
    }

    private static void send(HttpExchange exchange, String xml) throws IOException {
        byte[] body = xml.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
