/*
 * Stand-in for the app's game stats feeds behind the game screen, answered on
 * this machine by the local stand-in HTTP server (JDK com.sun.net.httpserver). Register it on the
 * shared stand-in server and point the feeds' base URL (BaseConfig's base URL) at
 * "http://127.0.0.1:PORT".
 *
 * Answers come from the data folder given to register (stubs/server/data when none): its
 * gamecenter/box/GAME.xml, gamecenter/media/GAME.xml, gamecenter/flow/GAME.xml,
 * gamecenter/tracker/GAME.xml and gamecenter/player/GAME.xml; a game without a file answers 404.
 *
 * GET /GameStats/Box/GAME   the game's box score: <BoxScore><Id/><Resources><Resource Major="GT_BOX">
 *                           <Button Title Type URL/>..</Resource></Resources><MediaTabs><List Title
 *                           MediaPath/>..</MediaTabs><Stats Title><Stat Name Away Home/>..</Stats>
 *                           </BoxScore>, tabs Overview and Game Center, the game center listing
 *                           the game's news, the stats the teams' stats tab lists
 * GET /Media/Game/GAME...   the game's media feed: <Media><Group Title><Item Type><Title/></Item>..
 *                           </Group></Media>
 * GET /GameStats/Flow/GAME  the game's scoring plays, which the app turns into its game flow:
 *                           <GameFlow><Id/><State/><IsHome/><HomeTeam Name TriCode/><AwayTeam ../>
 *                           <Periods><Period Label Length/>..</Periods><Plays><Play Period Clock
 *                           HomeScore AwayScore PlayerName PlayerDetail Description/>..</Plays></GameFlow>
 * GET /GameStats/Tracker/GAME  the game's shots: <ShotTracker><GameId/><IsHome/><HomeTeam Name
 *                           TriCode><Player ID Name Number/>..<Shot PlayerID Quarter X Y Made Zone/>..
 *                           </HomeTeam><AwayTeam ..>..</AwayTeam></ShotTracker>
 * GET /GameStats/Player/GAME  the game's player stats by team: <GameStats GameID><SelectedTeam/>
 *                           <UnavailableText/><HomeTeam Name><Section Heading><Group><Stat Value/>..
 *                           </Group><Player ID><Name/><Number/><Position/><Stats><Group>..</Group>
 *                           </Stats></Player>..</Section>..</HomeTeam><AwayTeam ..>..</AwayTeam></GameStats>
 * (a path with the game after a double slash, as the app's loaders build it, names the same game)
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class GameCenterModule {
    public static void register(HttpServer server, File dataDir) {
        File data = new File(dataDir == null ? new File("stubs/server/data") : dataDir, "gamecenter");
        // the feeds' base URL is the server's root, or /content where the start's ConfigModule shares the server
        for (String base : new String[] {"", "/content"}) {
            server.createContext(base + "/GameStats/Box/", exchange -> answer(exchange, new File(data, "box"),
                    exchange.getRequestURI().getPath().substring((base + "/GameStats/Box/").length())));
            server.createContext(base + "/Media/Game/", exchange -> answer(exchange, new File(data, "media"),
                    exchange.getRequestURI().getPath().substring((base + "/Media/Game/").length())));
            server.createContext(base + "/GameStats/Flow/", exchange -> answer(exchange, new File(data, "flow"),
                    exchange.getRequestURI().getPath().substring((base + "/GameStats/Flow/").length()).replaceFirst("^/+", "")));
            server.createContext(base + "/GameStats/Tracker/", exchange -> answer(exchange, new File(data, "tracker"),
                    exchange.getRequestURI().getPath().substring((base + "/GameStats/Tracker/").length()).replaceFirst("^/+", "")));
            server.createContext(base + "/GameStats/Player/", exchange -> answer(exchange, new File(data, "player"),
                    exchange.getRequestURI().getPath().substring((base + "/GameStats/Player/").length()).replaceFirst("^/+", "")));
        }
    }

    /** The game's file, GAME.xml in the folder; 404 for a game that has none. */
    private static void answer(HttpExchange exchange, File folder, String game) throws IOException {
        File file = new File(folder, game + ".xml");
        if (game.isEmpty() || game.contains("/") || game.contains("..") || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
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
