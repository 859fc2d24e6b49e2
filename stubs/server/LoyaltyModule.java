/*
 * Stand-in for the loyalty API server (program, rewards, auctions, point codes, earn events,
 * reward transfers), answered on this machine by a local HTTP server (JDK com.sun.net.httpserver).
 * The loyalty API uses paths from the host root (/ticket, /hub/..., /pointcode/submit), so start
 * this module on its OWN HttpServer and give LoyaltyManager.initialize its address plus
 * "/loyalty/" (the base for the relative "app/submit"):
 *   HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
 *   LoyaltyModule.register(s, dataDir); s.start();
 *   LoyaltyManager.initialize(context, "http://127.0.0.1:" + s.getAddress().getPort() + "/loyalty/");
 *
 * Data folder: loyalty/program.json (a program object: PointTotal, Reward, Achievement...,
 * optional "Auctions": [rewards], "PointCodes": {"CODE": points}); without it a small built-in
 * program is used. State (points, redeemed rewards, bids, the histories) lives in memory per register() call.
 * Times in answers (Timestamp, PostDate) are milliseconds since the epoch, as the app's models format them.
 * Calls other than /ticket need the "X-BelraVel-Ticket" header (any non-empty ticket the server
 * issued); without it they answer 401 with {"Error":{"Title","Content"}}.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/**
 * Keeps one mutable JSON program per register() call, parsed from loyalty/program.json or
 * BUILT_IN, and serves every loyalty call against it. The hub, point code and earn handlers lock
 * on that object, so they see a consistent points total. Each change to PointTotal, whether a
 * point code, an earn event or a redemption, is also appended to PointsHistory, and
 * LifetimePointTotal grows only on positive amounts. Hub paths split on '/': part 0 picks program,
 * auctions or a reward, part 1 is the decoded id and part 2 the operation.
 */
public final class LoyaltyModule {
    static final String BUILT_IN = "{\"HubRefreshInterval\":60000,\"PointTotal\":1000,\"LifetimePointTotal\":2500,"
            + "\"Reward\":[{\"RewardID\":\"r1\",\"Name\":\"Team cap\",\"PointValue\":300,\"Category\":\"MERCH\",\"Featured\":true,\"Redeemable\":true,"
            + "\"MaxRedemptionsPerTransaction\":2,\"ExtraData\":\"{\\\"Title\\\":\\\"Team cap\\\"}\"},"
            + "{\"RewardID\":\"r2\",\"Name\":\"Signed ball\",\"PointValue\":5000,\"Category\":\"MERCH\"}],"
            + "\"Achievement\":[],\"AchievementAvailable\":[{\"AchievementID\":\"a1\",\"PointValue\":10,"
            + "\"Requirement\":[{\"ActionName\":\"open_app\"}],\"ExtraData\":\"{\\\"Title\\\":\\\"Open the app\\\",\\\"Description\\\":\\\"Open the app on a game day.\\\"}\"}],"
            + "\"Auctions\":[{\"RewardID\":\"auc1\",\"Name\":\"Courtside seats\",\"Category\":\"AUCTION\",\"StartingBid\":100,"
            + "\"BidIncrement\":10,\"CurrentBid\":0,\"TimeLeft\":172800000}],"
            + "\"PointCodes\":{\"GAMEDAY\":50}}";

    private LoyaltyModule() {
    }

    public static void register(HttpServer server, File dataDir) {
        File custom = dataDir == null ? null : new File(dataDir, "loyalty/program.json");
        JsonObject state;
        try {
            state = JsonParser.parseString(custom != null && custom.canRead()
                    ? new String(Files.readAllBytes(custom.toPath()), StandardCharsets.UTF_8) : BUILT_IN).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (!state.has("RewardRedeemed")) state.add("RewardRedeemed", new JsonArray());
        if (!state.has("Transaction")) state.add("Transaction", new JsonArray());
        for (String list : new String[] {"History", "PointCodeHistory", "PointsHistory"}) {
            if (!state.has(list)) state.add(list, new JsonArray());
        }
        final JsonObject program = state;

        server.createContext("/ticket", ex -> {
            JsonObject body = readJson(ex);
            String token = body.has("AuthToken") ? body.get("AuthToken").getAsString() : "";
            if (token.isEmpty()) {
                error(ex, 401, "Not signed in", "Sign in to use rewards.");
                return;
            }
            JsonObject out = new JsonObject();
            // Any non-empty AuthToken is accepted, and the ticket is just "lt-" plus that token.
            out.addProperty("Ticket", "lt-" + token);
            out.addProperty("ExpireTime", System.currentTimeMillis() + 3600_000L); // ms, as LoyaltyManager compares it
            json(ex, 200, out);
        });
        server.createContext("/hub/", ex -> {
            if (!signedIn(ex)) return;
            synchronized (program) {
                hub(ex, program);
            }
        });
        server.createContext("/pointcode/submit", ex -> {
            if (!signedIn(ex)) return;
            synchronized (program) {
                JsonObject body = readJson(ex);
                String code = body.has("Code") ? body.get("Code").getAsString().trim().toUpperCase() : "";
                JsonObject codes = program.has("PointCodes") ? program.getAsJsonObject("PointCodes") : new JsonObject();
                JsonObject out = new JsonObject();
                if (codes.has(code)) {
                    long points = codes.get(code).getAsLong();
                    codes.remove(code); // each code counts once
                    addPoints(program, points);
                    JsonObject used = new JsonObject();
                    used.addProperty("Title", "Point code " + code);
                    used.addProperty("PointCode", code);
                    used.addProperty("PointValue", points);
                    used.addProperty("Timestamp", System.currentTimeMillis());
                    program.getAsJsonArray("PointCodeHistory").add(used);
                    pointsHistory(program, "Point code " + code, points);
                    out.addProperty("SuccessFlag", true);
                    out.addProperty("PointValue", points);
                    out.addProperty("Message", "You earned " + points + " points");
                    out.addProperty("Campaign", code);
                } else {
                    out.addProperty("SuccessFlag", false);
                    out.addProperty("PointValue", 0);
                    out.addProperty("Message", "That code is not valid");
                }
                json(ex, 200, out);
            }
        });
        server.createContext("/user/referral/send", ex -> {
            if (!signedIn(ex)) return;
            json(ex, 200, new JsonObject());
        });
        server.createContext("/loyalty/app/submit", ex -> {
            if (!signedIn(ex)) return;
            synchronized (program) {
                submit(ex, program);
            }
        });
    }

    /** GET /hub/program, GET /hub/auctions, GET /hub/rewards/{id}, POST .../{redeem|transfer|accept|decline|claim|retract|bid}. */
    private static void hub(HttpExchange ex, JsonObject program) throws IOException {
        String[] parts = ex.getRequestURI().getPath().substring("/hub/".length()).split("/");
        String method = ex.getRequestMethod();
        if (parts[0].equals("program")) {
            // The deep copy lets PointCodes and Auctions be dropped from the answer while the live
            // state keeps them.
            JsonObject copy = program.deepCopy();
            copy.remove("PointCodes");
            copy.remove("Auctions");
            copy.add("RewardAvailable", available(program));
            JsonObject out = new JsonObject();
            out.add("Program", copy);
            json(ex, 200, out);
            return;
        }
        if (parts[0].equals("auctions") && parts.length == 1) {
            JsonObject out = new JsonObject();
            out.add("Reward", program.has("Auctions") ? program.get("Auctions") : new JsonArray());
            out.addProperty("RefreshInterval", 60);
            json(ex, 200, out);
            return;
        }
        if (parts.length < 2) {
            error(ex, 404, "Not found", "Unknown path");
            return;
        }
        String id = URLDecoder.decode(parts[1], "UTF-8");
        if (parts[0].equals("auctions") && parts.length == 3 && parts[2].equals("bid")) {
            bid(ex, program, id);
            return;
        }
        JsonObject reward = find(program.getAsJsonArray("Reward"), "RewardID", id);
        if (reward == null) {
            error(ex, 404, "Reward not found", "This reward is no longer available.");
            return;
        }
        if (parts.length == 2 && method.equals("GET")) {
            JsonObject out = new JsonObject();
            out.add("Reward", reward);
            json(ex, 200, out);
            return;
        }
        String op = parts.length > 2 ? parts[2] : "";
        if (op.equals("redeem")) {
            redeem(ex, program, reward);
            return;
        }
        // Transfer, accept, decline, retract and claim act on the first RewardRedeemed entry for
        // this reward id.
        JsonObject held = heldReward(program, id);
        if (held == null) {
            error(ex, 409, "Not held", "You don't hold this reward.");
            return;
        }
        String query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
        String transfer = param(query, "transfer_uuid");
        switch (op) {
            case "transfer": {
                JsonObject body = readJson(ex);
                String email = body.has("RecipientEmail") ? body.get("RecipientEmail").getAsString() : "";
                if (!email.contains("@")) {
                    error(ex, 400, "Transfer failed", "Enter a valid e-mail address.");
                    return;
                }
                held.addProperty("TransferUUID", UUID.randomUUID().toString());
                held.addProperty("TransferDetails", "Transferred to " + email);
                flags(held, false, false, true, false);
                break;
            }
            case "retract":
            case "decline":
                if (!transfer.equals(str(held, "TransferUUID"))) {
                    error(ex, 409, "Transfer not found", "This transfer is no longer pending.");
                    return;
                }
                held.remove("TransferUUID");
                held.remove("TransferDetails");
                flags(held, true, true, false, false);
                break;
            case "accept":
                if (!transfer.equals(str(held, "TransferUUID"))) {
                    error(ex, 409, "Transfer not found", "This transfer is no longer pending.");
                    return;
                }
                held.remove("TransferUUID");
                held.addProperty("TransferDetails", "Accepted");
                flags(held, true, true, false, false);
                break;
            case "claim":
                // A held reward without IsClaimable counts as claimable, and claiming clears all
                // four flags, so a second claim gets 409.
                if (held.has("IsClaimable") && !held.get("IsClaimable").getAsBoolean()) {
                    error(ex, 409, "Already claimed", "This reward was already claimed.");
                    return;
                }
                held.addProperty("IsRedeemed", true);
                flags(held, false, false, false, false);
                break;
            default:
                error(ex, 404, "Not found", "Unknown operation " + op);
                return;
        }
        JsonObject out = new JsonObject();
        out.addProperty("SuccessFlag", true);
        out.addProperty("Message", "Done");
        out.add("RewardRedeemed", held);
        json(ex, 200, out);
    }

    /** Redeeming costs PointValue x Quantity; not enough points is a failed (but 200) answer. */
    private static void redeem(HttpExchange ex, JsonObject program, JsonObject reward) throws IOException {
        JsonObject body = readJson(ex);
        // A quantity below 1 becomes 1, and a missing or zero maximum means no limit. With the
        // built-in cap from 1000 points, 2 x 300 leaves 400, while 3 fails on the limit before the
        // cost is checked.
        long quantity = body.has("Quantity") ? Math.max(1, body.get("Quantity").getAsLong()) : 1;
        long max = reward.has("MaxRedemptionsPerTransaction") ? reward.get("MaxRedemptionsPerTransaction").getAsLong() : 0;
        long cost = (reward.has("PointValue") ? reward.get("PointValue").getAsLong() : 0) * quantity;
        long points = program.get("PointTotal").getAsLong();
        JsonObject out = new JsonObject();
        if (max > 0 && quantity > max) {
            out.addProperty("SuccessFlag", false);
            out.addProperty("Message", "You can redeem at most " + max + " at a time.");
        } else if (cost > points) {
            out.addProperty("SuccessFlag", false);
            out.addProperty("Message", "You need " + (cost - points) + " more points for this reward.");
        } else {
            program.addProperty("PointTotal", points - cost);
            JsonObject held = new JsonObject();
            held.addProperty("RedemptionID", UUID.randomUUID().toString());
            held.add("Reward", reward);
            held.addProperty("Quantity", quantity);
            if (body.has("PickupLocation") && !body.get("PickupLocation").isJsonNull()) held.add("PickupLocation", body.get("PickupLocation"));
            held.addProperty("Timestamp", System.currentTimeMillis());
            flags(held, true, true, false, false);
            program.getAsJsonArray("RewardRedeemed").add(held);
            JsonObject tx = new JsonObject();
            tx.addProperty("Title", str(reward, "Name"));
            tx.addProperty("Details", str(reward, "Name"));
            tx.addProperty("PointValue", -cost);
            tx.addProperty("Timestamp", System.currentTimeMillis());
            program.getAsJsonArray("Transaction").add(tx);
            pointsHistory(program, str(reward, "Name"), -cost);
            out.addProperty("SuccessFlag", true);
            out.addProperty("Message", "Redeemed " + quantity + " x " + str(reward, "Name"));
            out.add("RewardRedeemed", held);
        }
        json(ex, 200, out);
    }

    /** A bid must reach max(StartingBid, CurrentBid + BidIncrement) and the user's points. */
    private static void bid(HttpExchange ex, JsonObject program, String id) throws IOException {
        JsonArray auctions = program.has("Auctions") ? program.getAsJsonArray("Auctions") : new JsonArray();
        JsonObject auction = find(auctions, "RewardID", id);
        if (auction == null) {
            error(ex, 404, "Auction not found", "This auction has ended.");
            return;
        }
        JsonObject body = readJson(ex);
        long amount = body.has("BidAmount") ? body.get("BidAmount").getAsLong() : 0;
        long current = auction.has("CurrentBid") ? auction.get("CurrentBid").getAsLong() : 0;
        long step = auction.has("BidIncrement") ? auction.get("BidIncrement").getAsLong() : 1;
        // Example: StartingBid 100 and BidIncrement 10 make the first bid need 100, and after a
        // bid of 150 the next needs max(100, 160) = 160. A bid only checks points and deducts
        // none.
        long minimum = Math.max(auction.has("StartingBid") ? auction.get("StartingBid").getAsLong() : 0,
                current == 0 ? 0 : current + step);
        if (amount < minimum) {
            error(ex, 400, "Bid too low", "The minimum bid is " + minimum + " points.");
            return;
        }
        if (amount > program.get("PointTotal").getAsLong()) {
            error(ex, 400, "Not enough points", "You don't have enough points for this bid.");
            return;
        }
        auction.addProperty("CurrentBid", amount);
        auction.addProperty("CurrentUserBid", amount);
        JsonObject out = new JsonObject();
        out.addProperty("Message", "Your bid of " + amount + " points is the highest bid.");
        out.addProperty("CurrentBid", amount);
        json(ex, 200, out);
    }

    /** Earn events: each available achievement whose requirement names the submitted action pays its points. */
    private static void submit(HttpExchange ex, JsonObject program) throws IOException {
        JsonObject body = readJson(ex);
        JsonArray earned = new JsonArray();
        JsonArray rejected = new JsonArray();
        JsonArray achievements = program.has("AchievementAvailable") ? program.getAsJsonArray("AchievementAvailable") : new JsonArray();
        if (body.has("LogSegments")) {
            for (JsonElement seg : body.getAsJsonArray("LogSegments")) {
                String action = "";
                JsonObject entry = seg.getAsJsonObject().getAsJsonObject("Entry");
                if (entry != null && entry.has("Tags")) {
                    for (JsonElement tag : entry.getAsJsonArray("Tags")) {
                        if ("name".equals(str(tag.getAsJsonObject(), "Key"))) action = str(tag.getAsJsonObject(), "Value");
                    }
                }
                boolean matched = false;
                // Each matching requirement pays, even several in one achievement, and
                // achievements are never used up, so repeating an action pays again.
                for (JsonElement a : achievements) {
                    for (JsonElement r : a.getAsJsonObject().getAsJsonArray("Requirement")) {
                        if (action.equalsIgnoreCase(str(r.getAsJsonObject(), "ActionName"))) {
                            earned.add(a);
                            long points = a.getAsJsonObject().get("PointValue").getAsLong();
                            addPoints(program, points);
                            JsonObject extra = JsonParser.parseString(str(a.getAsJsonObject(), "ExtraData").isEmpty() ? "{}" : str(a.getAsJsonObject(), "ExtraData")).getAsJsonObject();
                            JsonObject done = new JsonObject();
                            done.addProperty("Title", str(extra, "Title"));
                            done.addProperty("Description", str(extra, "Description"));
                            done.addProperty("PointValue", points);
                            done.addProperty("Timestamp", System.currentTimeMillis());
                            program.getAsJsonArray("History").add(done);
                            pointsHistory(program, str(extra, "Title"), points);
                            matched = true;
                        }
                    }
                }
                if (!matched) {
                    JsonObject rej = new JsonObject();
                    rej.addProperty("IsMaxed", false);
                    rej.addProperty("Reason", "No achievement for " + action);
                    rejected.add(rej);
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add("Achievement", earned);
        out.add("RejectedAchievement", rejected);
        json(ex, 200, out);
    }

    private static JsonArray available(JsonObject program) {
        JsonArray out = new JsonArray();
        long points = program.get("PointTotal").getAsLong();
        for (JsonElement r : program.getAsJsonArray("Reward")) {
            // A reward without PointValue is always listed, and one costing exactly the total is
            // included.
            if (!r.getAsJsonObject().has("PointValue") || r.getAsJsonObject().get("PointValue").getAsLong() <= points) out.add(r);
        }
        return out;
    }

    private static void addPoints(JsonObject program, long points) {
        program.addProperty("PointTotal", program.get("PointTotal").getAsLong() + points);
        if (program.has("LifetimePointTotal") && points > 0) {
            program.addProperty("LifetimePointTotal", program.get("LifetimePointTotal").getAsLong() + points);
        }
    }

    /** Every change of the points total is listed in the points history (PostDate in ms, as the app formats it). */
    private static void pointsHistory(JsonObject program, String title, long points) {
        JsonObject entry = new JsonObject();
        entry.addProperty("Title", title);
        entry.addProperty("Value", points);
        entry.addProperty("PostDate", System.currentTimeMillis());
        program.getAsJsonArray("PointsHistory").add(entry);
    }

    private static JsonObject heldReward(JsonObject program, String rewardId) {
        for (JsonElement e : program.getAsJsonArray("RewardRedeemed")) {
            JsonObject reward = e.getAsJsonObject().getAsJsonObject("Reward");
            if (reward != null && rewardId.equals(str(reward, "RewardID"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static void flags(JsonObject held, boolean claimable, boolean transferable, boolean retractable, boolean acceptable) {
        held.addProperty("IsClaimable", claimable);
        held.addProperty("IsTransferable", transferable);
        held.addProperty("IsRetractable", retractable);
        held.addProperty("IsAcceptable", acceptable);
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        if (list == null) return null;
        for (JsonElement e : list) {
            if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String param(String query, String name) throws IOException {
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
        }
        return "";
    }

    /**
     * This checks only that the header is non-empty, since the value is not compared with the
     * tickets /ticket handed out.
     */
    private static boolean signedIn(HttpExchange ex) throws IOException {
        String ticket = ex.getRequestHeaders().getFirst("X-BelraVel-Ticket");
        if (ticket == null || ticket.isEmpty()) {
            error(ex, 401, "Not signed in", "Sign in to use rewards.");
            return false;
        }
        return true;
    }

    private static JsonObject readJson(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (text.trim().isEmpty()) return new JsonObject();
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    private static void error(HttpExchange ex, int code, String title, String message) throws IOException {
        JsonObject err = new JsonObject();
        err.addProperty("Title", title);
        err.addProperty("Content", message);
        JsonObject out = new JsonObject();
        out.add("Error", err);
        json(ex, code, out);
    }

    private static void json(HttpExchange ex, int code, JsonObject body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
