/*
 * Stand-in for the app's feeds behind its screens: the injury reports and the sign-in
 * config and account links of the SSO server, answered on this machine by the local stand-in HTTP
 * server (JDK com.sun.net.httpserver). Register it on the shared stand-in server; point the feeds'
 * base URL (BaseConfig's base URL) and the SSO base URL (BelravelAccountManager.YC_AUTH_BASE_URL,
 * the signon_server_url setting) at "http://127.0.0.1:PORT" and "http://127.0.0.1:PORT/sso".
 *
 * The screens' feeds answer at the server's root and under /content (the start's feeds' base URL).
 *
 * GET  /Injuries/Team/TEAM   the team's injury report: <Injuries Week=".."><Team Name=".."><Row>
 *                            <Cell>..</Cell>..</Row>..</Team></Injuries>, a header row first
 * GET  /Injuries/Game/GAME   the same for both teams of the game
 * GET  /sso/config           the sign-in config (JSON: workflows, feature landing promos, accounts);
 *                            the MEMBERS_WEB promo's "Url" is SsoModule's web sign-in page on this server
 * POST /sso/link             <LinkRequest><Type/><Credentials><Identity/><Passphrase/><Token/></Credentials>
 *                            links a third-party account (its identity and passphrase, or its SDK's
 *                            token) to the ticket's user (401 without a ticket, 403 on empty
 *                            credentials); GET /sso/link lists the ticket's links
 * POST /sso/unlink           <UnlinkRequest><Type/></UnlinkRequest> removes the ticket's link of the type
 *                            (404 when there is none)
 *
 * GET  /Cheerleaders/Roster  the cheerleader roster: <Roster><Cheerleader Id=".."><Name/><ImageUrl/><YCUrl/>
 *                            </Cheerleader>..</Roster>, in name order
 * GET  /Wall                the Great Wall of Assists: the season's assists at home, away and in all
 *                            (played games), the live game (State CURRENT) or else the next one
 *                            (PREVIEW) or else the last one (FINAL), and the played games, latest first
 * GET  /CardOptions         the game-day experiences to choose from: <Items><Item><Title/><ImageUrl/>
 *                            <Path/></Item>..</Items>
 * GET  /FightSong           the fight song: <FightSong><Title/><Url/><Lyrics/></FightSong>; its audio (a
 *                            tone WAV) at /FightSong/song.wav
 * POST /promotions/ticket   {"UMS":{"Ticket":ACCESS}} gives <PromotionsTicket><Ticket/></PromotionsTicket>
 *                            (401 without an access ticket)
 * GET  /promotions/promotions/ID   the promotion and its rewards (JSON), with the X-BelraVel-Ticket
 *                            header of a promotions ticket (401 without one, 404 for no such promotion)
 * POST /promotions/rewards/REWARD/enter   enters the reward: 200 the first time, 403 once entered
 *
 * Data folder (optional): fightsong/lyrics.txt (first line the title, the rest the lyrics),
 * gameday/options.csv ("title,card list path" lines), wall/games.csv ("date,opponent,home true|false,assists,FINAL|LIVE|UPCOMING"
 * lines, in date order), cheerleaders/roster.csv ("id,name" lines), injuries/report.csv (week line "#week LABEL", then "team,team name,player,
 * position,injury,status" lines), injuries/games.csv ("game,home team,away team" lines),
 * sso/config.json (replaces the built-in sign-in config), promotions/promotions.json (a JSON object
 * of promotions by id, each {"promotion":{id,name,terms},"rewards":[{id,name,description,imageUrl}]}).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ScreensModule {
    static final String REPORT = "#week Week 12\n"
            + "HOU,Houston,J. Green,G,Ankle,Out\n"
            + "HOU,Houston,A. Sengun,C,Knee,Questionable\n"
            + "DAL,Dallas,K. Irving,G,Back,Probable\n";
    static final String WALL_GAMES = "2026-11-02,DAL,true,24,FINAL\n2026-11-05,MEM,false,19,FINAL\n"
            + "2026-11-08,SAS,true,12,LIVE\n2026-11-11,OKC,false,0,UPCOMING\n";
    static final String OPTIONS = "In the arena,/Gameday/Arena\nAt home,/Gameday/Home\n";
    static final String SONG = "Red Nation\nGo Rockets go!\nFly to the rim!\n";
    static final String ROSTER = "c1,Maya\nc2,Ava\nc3,Lena\n";
    static final String GAMES = "0022400100,HOU,DAL\n";
    static final String SSO_CONFIG = "{\"workflows\":{"
            + "\"BELRAVEL_LOGIN\":{\"type\":\"BELRAVEL_LOGIN\",\"steps\":{"
            + "\"login\":{\"title\":\"Sign In\",\"description\":\"Sign in with your account\","
            + "\"fields\":{\"account\":{\"key\":\"account\",\"hint\":\"Email\"},\"password\":{\"key\":\"password\",\"hint\":\"Password\"}},"
            + "\"buttons\":{\"login\":{\"title\":\"Sign In\"},\"forgot\":{\"title\":\"Forgot password?\"}}},"
            + "\"credential_error\":{\"buttons\":{\"register\":{\"label\":\"Register\",\"ycUrl\":\"yc://feature/AUTH_SIGNUP\"}}}}},"
            + "\"BELRAVEL_REGISTER\":{\"type\":\"BELRAVEL_REGISTER\",\"flowYcUrl\":\"yc://feature/AUTH_SIGNUP?title=Create%20Account\",\"steps\":{"
            + "\"registration\":{\"title\":\"Create Account\",\"description\":\"Create your account\"}}},"
            + "\"VERITIX\":{\"type\":\"VERITIX\",\"steps\":{\"login\":{\"title\":\"Tickets Account\","
            + "\"description\":\"Sign in to your tickets account\"},\"credential_error\":{}}},"
            + "\"YC_URL\":{\"type\":\"YC_URL\"}},"
            + "\"promos\":{\"MEMBERS_MEDIA\":{\"pageTitle\":{\"text\":\"Members\"},\"title\":\"Members only\",\"imageUrl\":\"\",\"mobileBackgroundUrl\":\"\","
            + "\"description\":{\"text\":\"Sign in to watch\"},\"buttons\":[{\"type\":\"BELRAVEL_LOGIN\",\"buttonType\":\"BELRAVEL_LOGIN\",\"buttonStyle\":\"transparent\",\"label\":\"Sign In\"},"
            + "{\"type\":\"BELRAVEL_REGISTER\",\"buttonType\":\"BELRAVEL_REGISTER\",\"buttonStyle\":\"transparent\",\"label\":\"Join\"},"
            + "{\"buttonType\":\"skip\",\"buttonStyle\":\"transparent\",\"label\":\"Not now\"}]},"
            + "\"MEMBERS_WEB\":{\"title\":\"Members sign-in\",\"extraData\":{\"Url\":\"{base}/sso/web\"}}},"
            + "\"accounts\":[{\"type\":\"VERITIX\",\"description\":\"Tickets account\",\"buttonLabel\":\"Link\"}]}";

    static final String PROMOTIONS = "{\"p1\":{\"promotion\":{\"id\":\"p1\",\"name\":\"Season sweepstakes\","
            + "\"terms\":\"http://127.0.0.1/terms.html\"},\"rewards\":["
            + "{\"id\":\"r1\",\"name\":\"Signed jersey\",\"description\":\"Win a signed jersey\",\"imageUrl\":\"{base}/promotions/images/r1.png\"},"
            + "{\"id\":\"r2\",\"name\":\"Courtside seats\",\"description\":\"Two courtside seats\",\"imageUrl\":\"{base}/promotions/images/r2.png\"}]}}";

    private final File dataDir;
    /** Promotions tickets issued, and the reward entries made with each (by the access ticket behind it). */
    private final Map<String, String> promotionTickets = new HashMap<>();
    private final Map<String, java.util.Set<String>> entries = new HashMap<>();
    /** Linked third-party accounts by ticket: type and identity. */
    private final Map<String, Map<String, String>> links = new HashMap<>();

    private ScreensModule(File dataDir) {
        this.dataDir = dataDir;
    }

    public static void register(HttpServer server, File dataDir) {
        ScreensModule module = new ScreensModule(dataDir);
        // the feeds' base URL is the server's root, or /content where the start's ConfigModule shares the server
        for (String base : new String[] {"", "/content"}) {
            server.createContext(base + "/Injuries/", module::injuries);
            server.createContext(base + "/Cheerleaders/Roster", module::roster);
            server.createContext(base + "/Wall", module::wall);
            server.createContext(base + "/CardOptions", module::cardOptions);
            server.createContext(base + "/FightSong", module::fightSong);
        }
        // {base} in the config stands for this server's own address (the web sign-in page's Url).
        server.createContext("/sso/config", exchange -> send(exchange, 200, "application/json", module.read("sso/config.json", SSO_CONFIG)
                .replace("{base}", "http://" + exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort())));
        server.createContext("/sso/link", module::link);
        server.createContext("/sso/unlink", module::unlink);
        server.createContext("/promotions/", module::promotions);
    }

    private String read(String name, String builtIn) throws IOException {
        File file = dataDir == null ? null : new File(dataDir, name);
        return file != null && file.canRead() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : builtIn;
    }

    private void injuries(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().replaceFirst("^/content/", "/").split("/");
        if (parts.length < 4) {
            send(exchange, 404, "text/plain", "Unknown report");
            return;
        }
        String kind = parts[2];
        String id = parts[3];
        List<String> teams = new ArrayList<>();
        if ("Team".equals(kind)) {
            teams.add(id);
        } else {
            for (String line : read("injuries/games.csv", GAMES).split("\n")) {
                String[] game = line.trim().split(",");
                if (game.length == 3 && game[0].equals(id)) teams.addAll(Arrays.asList(game[1], game[2]));
            }
            if (teams.isEmpty()) {
                send(exchange, 404, "text/plain", "Unknown game " + id);
                return;
            }
        }
        String week = "";
        Map<String, String> names = new LinkedHashMap<>();
        Map<String, StringBuilder> rows = new LinkedHashMap<>();
        for (String team : teams) rows.put(team, new StringBuilder());
        for (String line : read("injuries/report.csv", REPORT).split("\n")) {
            line = line.trim();
            if (line.startsWith("#week ")) {
                week = line.substring(6).trim();
                continue;
            }
            String[] f = line.split(",");
            if (f.length < 6 || !rows.containsKey(f[0])) continue;
            names.put(f[0], f[1]);
            rows.get(f[0]).append(row(f[2] + " " + f[3], f[4], f[5]));
        }
        StringBuilder xml = new StringBuilder("<Injuries Week=\"").append(escape(week)).append("\">");
        for (Map.Entry<String, StringBuilder> team : rows.entrySet()) {
            String name = names.containsKey(team.getKey()) ? names.get(team.getKey()) : team.getKey();
            xml.append("<Team Name=\"").append(escape(name)).append("\">")
                    .append(row("PLAYER", "INJURY", "STATUS")).append(team.getValue()).append("</Team>");
        }
        send(exchange, 200, "text/xml", xml.append("</Injuries>").toString());
    }

    private void promotions(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/promotions".length());
        if (path.equals("/ticket")) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("\"Ticket\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
            String access = m.find() ? m.group(1) : "";
            if (access.isEmpty()) {
                send(exchange, 401, "text/xml", error("Not signed in", "Sign in to take part in promotions."));
                return;
            }
            String ticket = "pt-" + java.util.UUID.randomUUID();
            synchronized (promotionTickets) {
                promotionTickets.put(ticket, access);
            }
            send(exchange, 200, "text/xml", "<PromotionsTicket><Ticket>" + ticket + "</Ticket></PromotionsTicket>");
            return;
        }
        String user;
        synchronized (promotionTickets) {
            user = promotionTickets.get(String.valueOf(exchange.getRequestHeaders().getFirst("X-BelraVel-Ticket")));
        }
        if (user == null) {
            send(exchange, 401, "application/json", "{\"Error\":{\"Title\":\"Not signed in\"}}");
            return;
        }
        com.google.gson.JsonObject all = com.google.gson.JsonParser.parseString(read("promotions/promotions.json", PROMOTIONS)).getAsJsonObject();
        String[] parts = path.split("/");
        if (parts.length == 3 && parts[1].equals("promotions")) {
            if (!all.has(parts[2])) {
                send(exchange, 404, "application/json", "{\"Error\":{\"Title\":\"No such promotion\"}}");
                return;
            }
            String base = "http://" + exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort();
            send(exchange, 200, "application/json", all.get(parts[2]).toString().replace("{base}", base));
            return;
        }
        if (parts.length == 4 && parts[1].equals("rewards") && parts[3].equals("enter")) {
            boolean known = false;
            for (String id : all.keySet()) {
                for (com.google.gson.JsonElement reward : all.getAsJsonObject(id).getAsJsonArray("rewards")) {
                    known |= parts[2].equals(reward.getAsJsonObject().get("id").getAsString());
                }
            }
            if (!known) {
                send(exchange, 404, "application/json", "{\"Error\":{\"Title\":\"No such reward\"}}");
                return;
            }
            boolean added;
            synchronized (entries) {
                added = entries.computeIfAbsent(user, u -> new java.util.HashSet<>()).add(parts[2]);
            }
            send(exchange, added ? 200 : 403, "application/json", added ? "{\"entered\":true}" : "{\"Error\":{\"Title\":\"Already entered\"}}");
            return;
        }
        send(exchange, 404, "text/plain", "Unknown call");
    }

    private void fightSong(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().endsWith("/song.wav")) {
            byte[] wav = RadioModule.tone(440, 3);
            exchange.getResponseHeaders().set("Content-Type", "audio/wav");
            exchange.sendResponseHeaders(200, wav.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(wav);
            }
            return;
        }
        String base = "http://" + exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort();
        String[] lines = read("fightsong/lyrics.txt", SONG).split("\n", 2);
        send(exchange, 200, "text/xml", "<FightSong><Title>" + escape(lines[0].trim()) + "</Title><Url>" + base
                + "/FightSong/song.wav</Url><Lyrics>" + escape(lines.length > 1 ? lines[1].trim() : "") + "</Lyrics></FightSong>");
    }

    private void cardOptions(HttpExchange exchange) throws IOException {
        String base = "http://" + exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort();
        StringBuilder xml = new StringBuilder("<Items>");
        int n = 0;
        for (String line : read("gameday/options.csv", OPTIONS).split("\n")) {
            String[] f = line.trim().split(",", 2);
            if (f.length < 2) continue;
            xml.append("<Item><Title>").append(escape(f[0])).append("</Title><ImageUrl>").append(base)
                    .append("/CardOptions/Images/").append(++n).append(".png</ImageUrl><Path>").append(escape(f[1]))
                    .append("</Path></Item>");
        }
        send(exchange, 200, "text/xml", xml.append("</Items>").toString());
    }

    private void wall(HttpExchange exchange) throws IOException {
        int home = 0;
        int away = 0;
        String[] live = null;
        String[] next = null;
        String[] last = null;
        List<String[]> played = new ArrayList<>();
        for (String line : read("wall/games.csv", WALL_GAMES).split("\n")) {
            String[] g = line.trim().split(",");
            if (g.length < 5) continue;
            if ("UPCOMING".equals(g[4])) {
                if (next == null) next = g;
                continue;
            }
            int assists = Integer.parseInt(g[3].trim());
            if (Boolean.parseBoolean(g[2])) home += assists; else away += assists;
            played.add(0, g);
            if ("LIVE".equals(g[4])) live = g; else last = g;
        }
        String state = live != null ? "CURRENT" : next != null ? "PREVIEW" : "FINAL";
        String[] game = live != null ? live : next != null ? next : last;
        StringBuilder xml = new StringBuilder("<Wall State=\"").append(state).append("\"><Totals Away=\"").append(away)
                .append("\" Home=\"").append(home).append("\" Total=\"").append(home + away).append("\"/>");
        if (game != null) {
            xml.append("<Game Opponent=\"").append(escape(game[1])).append("\" Minutes=\"").append(escape(game[4]))
                    .append("\" Assists=\"").append(escape(game[3])).append("\" Info=\"").append(escape(game[0])).append("\"/>");
        }
        xml.append("<Season>");
        for (String[] g : played) {
            xml.append("<Game Date=\"").append(escape(g[0])).append("\" Opponent=\"").append(escape(g[1]))
                    .append("\" Home=\"").append(escape(g[2])).append("\"/>");
        }
        send(exchange, 200, "text/xml", xml.append("</Season></Wall>").toString());
    }

    private void roster(HttpExchange exchange) throws IOException {
        String base = "http://" + exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort();
        List<String[]> members = new ArrayList<>();
        for (String line : read("cheerleaders/roster.csv", ROSTER).split("\n")) {
            String[] f = line.trim().split(",", 2);
            if (f.length == 2) members.add(f);
        }
        members.sort((a, b) -> a[1].compareToIgnoreCase(b[1]));
        StringBuilder xml = new StringBuilder("<Roster>");
        for (String[] m : members) {
            xml.append("<Cheerleader Id=\"").append(escape(m[0])).append("\"><Name>").append(escape(m[1]))
                    .append("</Name><ImageUrl>").append(base).append("/Cheerleaders/Photos/").append(escape(m[0]))
                    .append(".png</ImageUrl><YCUrl>yc://feature/CHEERLEADER_DETAIL?id=").append(escape(m[0]))
                    .append("</YCUrl></Cheerleader>");
        }
        send(exchange, 200, "text/xml", xml.append("</Roster>").toString());
    }

    private static String row(String... cells) {
        StringBuilder row = new StringBuilder("<Row>");
        for (String cell : cells) row.append("<Cell>").append(escape(cell)).append("</Cell>");
        return row.append("</Row>").toString();
    }

    private void link(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String ticket = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        if (ticket.isEmpty()) {
            send(exchange, 401, "text/xml", error("Not signed in", "Sign in to link an account."));
            return;
        }
        Map<String, String> linked;
        synchronized (links) {
            linked = links.computeIfAbsent(ticket, t -> new LinkedHashMap<>());
        }
        if ("GET".equals(exchange.getRequestMethod())) {
            StringBuilder xml = new StringBuilder("<LinkedAccounts>");
            synchronized (links) {
                for (Map.Entry<String, String> e : linked.entrySet()) {
                    xml.append("<Account><Type>").append(escape(e.getKey())).append("</Type><Identity>")
                            .append(escape(e.getValue())).append("</Identity></Account>");
                }
            }
            send(exchange, 200, "text/xml", xml.append("</LinkedAccounts>").toString());
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = tag(body, "Type");
        String identity = tag(body, "Identity");
        String passphrase = tag(body, "Passphrase");
        String token = tag(body, "Token");
        if (type.isEmpty() || token.isEmpty() && (identity.isEmpty() || passphrase.isEmpty())) {
            send(exchange, 403, "text/xml", error("Link failed", "The account details were not accepted."));
            return;
        }
        synchronized (links) {
            linked.put(type, identity.isEmpty() ? token : identity);
        }
        send(exchange, 200, "text/xml", "<LinkResponse><Type>" + escape(type) + "</Type><Linked>true</Linked></LinkResponse>");
    }

    private void unlink(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String ticket = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        String type = tag(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "Type");
        boolean removed;
        synchronized (links) {
            Map<String, String> linked = links.get(ticket);
            removed = linked != null && linked.remove(type) != null;
        }
        if (!removed) {
            send(exchange, 404, "text/xml", error("Not linked", "No such linked account."));
            return;
        }
        send(exchange, 200, "text/xml", "<UnlinkResponse><Type>" + escape(type) + "</Type></UnlinkResponse>");
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").trim() : "";
    }

    private static String error(String title, String message) {
        return "<Error><Title>" + escape(title) + "</Title><Message>" + escape(message) + "</Message></Error>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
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
