/*
 * Stand-in for the ticketing API's order, transfer and listing endpoints (the unified accounts and
 * dotcom hosts of the ticketing SDK), answered on this machine by the local stand-in HTTP server
 * (JDK com.sun.net.httpserver). Point the SDK's ticketing hosts at http://127.0.0.1:PORT/tickets/;
 * any version segment after that prefix is accepted. The same calls are answered under the base
 * of SdkModule (/axs/accounts/v1/users/, Transfers and Listing, /axs/dotcom/v2/user/flash/), the
 * one base the start command gives the SDK.
 *
 * Data folder: tickets/orders/<userId>.json (else tickets/orders.json) holds a user's order history
 * as the API returns it ({"orders":[...]}); tickets/users.json maps recipient e-mail addresses to
 * numeric user ids ({"fan@example.com":"42"}); tickets/fees.json holds the seller fee rates
 * ({"feeRate":0.1,"taxRate":0.0}, the defaults). State lives in memory for the server's life:
 *  - GET  .../users/{id}/order/history[?filterByTicketStatus=10,12]: the user's orders; seats
 *    without a barcode get one computed from the order and seat ids;
 *  - POST .../Transfers, .../Transfers/multiple: the seats become forwarded (status 12) to the
 *    recipient, who receives them (status 13) when users.json knows the address;
 *  - POST .../Transfers/{transferActionId}/recall: the seats come back (status 10);
 *  - GET  .../Listing/seller-fee?pricePerTicket&ticketIds: the fees and payout of a listing;
 *  - POST/PUT .../Listing: the seats are listed (status 15) at the price, which must lie within
 *    each seat's minAskPrice..maxAskPrice; DELETE .../Listing/{id} takes the listing down;
 *  - GET  .../user/flash/{regionId}/contacts: the people the user transferred to ("BuddyList").
 * The caller is named by its access token (the access_token query parameter or a bearer header).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the imitated order, transfer, listing and contacts calls from one synchronized handle
 * method. That method picks the endpoint by trying the path patterns in a fixed order, with
 * seller-fee ahead of the general Listing pattern, which would also match it. Any RuntimeException
 * becomes a 400 JSON error. Each user's orders are read from the data folder once, on first use,
 * into ordersByUser, given barcodes, and changed in place from then on. The caller's token is
 * bound to the user id of the last order history it read, and a token never bound serves as the
 * user id itself. Seat state lives in each seat's barcode statusId, and a transfer to an address
 * that users.json knows appends to the recipient's orders a copy of the order holding only the
 * moved seats, marked received.
 */
public final class TicketsModule {
    static final int AVAILABLE = 10;
    static final int FORWARDED = 12;
    static final int RECEIVED = 13;
    static final int LISTED = 15;

    private static final Pattern HISTORY = Pattern.compile(".*/users/([^/]+)/order/history/?");
    private static final Pattern TRANSFER = Pattern.compile(".*/Transfers(/multiple)?/?");
    private static final Pattern RECALL = Pattern.compile(".*/Transfers/([^/]+)/recall/?");
    private static final Pattern SELLER_FEE = Pattern.compile(".*/Listing/seller-fee/?");
    private static final Pattern LISTING = Pattern.compile(".*/Listing(/([^/]+))?/?");
    private static final Pattern CONTACTS = Pattern.compile(".*/user/flash/([^/]+)/contacts/?");

    private final File dataDir;
    private final Map<String, JsonArray> ordersByUser = new HashMap<>();
    /** The user id that each access token last read its order history under. */
    private final Map<String, String> userByToken = new HashMap<>();

    private TicketsModule(File dataDir) {
        this.dataDir = dataDir;
    }

    public static void register(HttpServer server, File dataDir) {
        TicketsModule module = new TicketsModule(dataDir);
        HttpHandler handler = exchange -> {
            try {
                module.handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 400, error(String.valueOf(e.getMessage())));
            }
        };
        server.createContext("/tickets", handler);
        // the start command gives the SDK one base, SdkModule.BASE: its order, transfer, listing and contacts calls come there
        for (String path : new String[]{"/accounts/v1/users/", "/accounts/v1/Transfers", "/accounts/v1/Listing", "/dotcom/v2/user/flash/"}) {
            server.createContext(SdkModule.BASE + path, handler);
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String token = tokenOf(exchange);
        Matcher m;
        if ((m = HISTORY.matcher(path)).matches() && token != null) userByToken.put(token, m.group(1));
        String user = token == null ? null : userByToken.getOrDefault(token, token);
        if ((m = HISTORY.matcher(path)).matches() && method.equals("GET")) {
            send(exchange, 200, history(m.group(1), query.get("filterByTicketStatus")));
        } else if (user == null) {
            send(exchange, 401, error("not signed in"));
        } else if ((m = RECALL.matcher(path)).matches() && method.equals("POST")) {
            send(exchange, 200, recall(user, m.group(1)));
        } else if (TRANSFER.matcher(path).matches() && method.equals("POST")) {
            send(exchange, 200, transfer(user, body(exchange)));
        } else if (SELLER_FEE.matcher(path).matches() && method.equals("GET")) {
            send(exchange, 200, sellerFees(user, query));
        } else if ((m = LISTING.matcher(path)).matches()) {
            switch (method) {
                case "POST":
                case "PUT":
                    send(exchange, 200, list(user, body(exchange)));
                    break;
                case "DELETE":
                    send(exchange, 200, retract(user, m.group(2)));
                    break;
                default:
                    send(exchange, 405, error("method not allowed"));
            }
        } else if (CONTACTS.matcher(path).matches() && method.equals("GET")) {
            send(exchange, 200, contacts(user));
        } else {
            send(exchange, 404, error("no such endpoint: " + method + " " + path));
        }
    }

    // region orders

    /** The user's orders as loaded from the data folder, then as changed by the calls since. */
    private JsonArray orders(String userId) {
        return ordersByUser.computeIfAbsent(userId, id -> {
            File own = dataDir == null ? null : new File(dataDir, "tickets/orders/" + id + ".json");
            File shared = dataDir == null ? null : new File(dataDir, "tickets/orders.json");
            JsonObject file = readObject(own != null && own.isFile() ? own : shared);
            JsonArray orders = file.has("orders") ? file.getAsJsonArray("orders") : new JsonArray();
            for (JsonElement order : orders) {
                for (JsonObject seat : seats(order.getAsJsonObject())) {
                    computeBarcode(order.getAsJsonObject(), seat);
                }
            }
            return orders;
        });
    }

    private JsonObject history(String userId, String statusFilter) {
        Set<Integer> statuses = new HashSet<>();
        if (statusFilter != null && !statusFilter.isEmpty()) {
            for (String code : statusFilter.split(",")) statuses.add(Integer.parseInt(code.trim()));
        }
        JsonArray result = new JsonArray();
        for (JsonElement element : orders(userId)) {
            JsonObject order = element.getAsJsonObject().deepCopy();
            if (!statuses.isEmpty()) {
                for (JsonElement product : array(order, "products")) {
                    JsonArray kept = new JsonArray();
                    for (JsonElement seat : array(product.getAsJsonObject(), "seats")) {
                        if (statuses.contains(status(seat.getAsJsonObject()))) kept.add(seat);
                    }
                    product.getAsJsonObject().add("seats", kept);
                }
                if (seats(order).isEmpty()) continue;
            }
            result.add(order);
        }
        JsonObject body = new JsonObject();
        body.add("orders", result);
        body.add("apiErrors", new JsonArray());
        return body;
    }

    /** A seat without a barcode gets one computed from its order and seat ids. */
    static void computeBarcode(JsonObject order, JsonObject seat) {
        JsonObject barcode = seat.has("barcode") && seat.get("barcode").isJsonObject()
                ? seat.getAsJsonObject("barcode") : new JsonObject();
        if (!barcode.has("statusId")) barcode.addProperty("statusId", AVAILABLE);
        if (!barcode.has("value") || barcode.get("value").isJsonNull()) {
            barcode.addProperty("value", barcodeOf(string(order, "uniqueOrderId"), seatId(seat)));
        }
        seat.add("barcode", barcode);
        if (!seat.has("flashBarcode") || seat.get("flashBarcode").isJsonNull()) {
            seat.addProperty("flashBarcode", barcode.get("value").getAsString());
        }
    }

    /** Order "O1" and seat "S1" give the first 16 hex digits (upper case) of SHA-256("O1:S1"). */
    static String barcodeOf(String orderId, String seatId) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest((orderId + ":" + seatId).getBytes(StandardCharsets.UTF_8));
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < 8; i++) text.append(String.format("%02X", hash[i]));
            return text.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // endregion

    // region transfers

    private JsonObject transfer(String userId, JsonObject body) {
        List<String> ticketIds = new ArrayList<>();
        JsonObject recipient = new JsonObject();
        if (body.has("ticketTransfers")) {
            JsonObject transfer = body.getAsJsonArray("ticketTransfers").get(0).getAsJsonObject();
            recipient = transfer.getAsJsonObject("recipient");
            for (JsonElement transferror : array(transfer, "transferrors")) {
                for (JsonElement id : array(transferror.getAsJsonObject(), "tickets")) ticketIds.add(id.getAsString());
            }
        } else {
            for (JsonElement id : array(body, "ticketIds")) ticketIds.add(id.getAsString());
            recipient.addProperty("firstName", string(body, "toFirstName"));
            recipient.addProperty("lastName", string(body, "toLastName"));
            recipient.addProperty("email", string(body, "toEmail"));
        }
        String email = string(recipient, "email");
        String phone = string(recipient, "phoneNumber");
        if (ticketIds.isEmpty()) throw new IllegalArgumentException("no tickets to transfer");
        if ((email == null || email.isEmpty()) && (phone == null || phone.isEmpty())) {
            throw new IllegalArgumentException("the recipient needs an e-mail address or a phone number");
        }
        String actionId = UUID.randomUUID().toString();
        Map<JsonObject, List<JsonObject>> moved = new HashMap<>();
        for (String ticketId : ticketIds) {
            JsonObject order = orderOfSeat(userId, ticketId);
            JsonObject seat = seat(order, ticketId);
            if (status(seat) != AVAILABLE && status(seat) != RECEIVED) {
                throw new IllegalArgumentException("ticket " + ticketId + " cannot be transferred");
            }
            moved.computeIfAbsent(order, o -> new ArrayList<>()).add(seat);
        }
        String recipientId = recipientId(email);
        for (Map.Entry<JsonObject, List<JsonObject>> entry : moved.entrySet()) {
            JsonObject received = recipientId == null ? null : entry.getKey().deepCopy();
            List<String> ids = new ArrayList<>();
            for (JsonObject seat : entry.getValue()) {
                ids.add(seatId(seat));
                JsonObject forward = new JsonObject();
                forward.addProperty("transferActionId", actionId);
                forward.addProperty("forwardAllowed", false);
                forward.add("forwardedToCustomer", recipient.deepCopy());
                forward.addProperty("transferredOnUtc", Instant.now().toString());
                seat.add("forwardInformation", forward);
                seat.getAsJsonObject("barcode").addProperty("statusId", FORWARDED);
            }
            if (received != null) {
                for (JsonElement product : array(received, "products")) {
                    JsonArray kept = new JsonArray();
                    for (JsonElement seat : array(product.getAsJsonObject(), "seats")) {
                        JsonObject copy = seat.getAsJsonObject();
                        if (!ids.contains(seatId(copy))) continue;
                        copy.getAsJsonObject("barcode").addProperty("statusId", RECEIVED);
                        copy.remove("forwardInformation");
                        kept.add(copy);
                    }
                    product.getAsJsonObject().add("seats", kept);
                }
                orders(recipientId).add(received);
            }
        }
        JsonObject ticketResult = new JsonObject();
        ticketResult.addProperty("toMemberId", recipientId == null ? 0L : Long.parseLong(recipientId));
        ticketResult.add("ticketIds", new Gson().toJsonTree(ticketIds));
        JsonArray ticketResults = new JsonArray();
        ticketResults.add(ticketResult);
        JsonObject result = new JsonObject();
        result.addProperty("transferActionId", actionId);
        result.add(body.has("ticketTransfers") ? "transferTicketsResults" : "ticketsResults", ticketResults);
        result.addProperty("success", true);
        return result;
    }

    private JsonObject recall(String userId, String actionId) {
        int recalled = 0;
        for (JsonElement order : orders(userId)) {
            for (JsonObject seat : seats(order.getAsJsonObject())) {
                JsonObject forward = seat.has("forwardInformation") && seat.get("forwardInformation").isJsonObject()
                        ? seat.getAsJsonObject("forwardInformation") : null;
                if (forward == null || !actionId.equals(string(forward, "transferActionId"))) continue;
                String recipientId = recipientId(string(forward.getAsJsonObject("forwardedToCustomer"), "email"));
                if (recipientId != null) removeSeat(recipientId, seatId(seat));
                seat.remove("forwardInformation");
                seat.getAsJsonObject("barcode").addProperty("statusId", AVAILABLE);
                recalled++;
            }
        }
        if (recalled == 0) throw new IllegalArgumentException("no transfer " + actionId);
        JsonObject result = new JsonObject();
        result.addProperty("transferActionId", actionId);
        result.addProperty("recalled", recalled);
        return result;
    }

    private JsonObject contacts(String userId) {
        Map<String, JsonObject> byAddress = new HashMap<>();
        for (JsonElement order : orders(userId)) {
            for (JsonObject seat : seats(order.getAsJsonObject())) {
                if (!seat.has("forwardInformation") || !seat.get("forwardInformation").isJsonObject()) continue;
                JsonObject customer = seat.getAsJsonObject("forwardInformation").getAsJsonObject("forwardedToCustomer");
                if (customer == null) continue;
                String key = string(customer, "email") != null ? string(customer, "email") : string(customer, "phoneNumber");
                if (key == null) continue;
                JsonObject buddy = new JsonObject();
                buddy.addProperty("FirstName", string(customer, "firstName"));
                buddy.addProperty("LastName", string(customer, "lastName"));
                buddy.addProperty("EmailAddress", string(customer, "email"));
                buddy.addProperty("PhoneNumber", string(customer, "phoneNumber"));
                byAddress.put(key, buddy);
            }
        }
        JsonObject result = new JsonObject();
        result.add("BuddyList", new Gson().toJsonTree(byAddress.values()));
        return result;
    }

    // endregion

    // region listings

    private JsonObject sellerFees(String userId, Map<String, String> query) {
        double price = parsePrice(query.get("pricePerTicket"));
        String ids = query.getOrDefault("ticketIds", "");
        List<String> ticketIds = ids.isEmpty() ? new ArrayList<>() : Arrays.asList(ids.split(","));
        for (String ticketId : ticketIds) seat(orderOfSeat(userId, ticketId), ticketId);
        JsonObject rates = readObject(dataDir == null ? null : new File(dataDir, "tickets/fees.json"));
        double feeRate = rates.has("feeRate") ? rates.get("feeRate").getAsDouble() : 0.1;
        double taxRate = rates.has("taxRate") ? rates.get("taxRate").getAsDouble() : 0.0;
        double purchase = price * ticketIds.size();
        double fee = round(purchase * feeRate);
        double tax = round(fee * taxRate);
        JsonObject result = new JsonObject();
        result.addProperty("admissionTax", 0.0);
        result.addProperty("connectionFee", fee);
        result.addProperty("purchasePrice", round(purchase));
        result.addProperty("salesTaxOnFee", tax);
        result.addProperty("totalPrice", round(purchase - fee - tax));
        return result;
    }

    private JsonObject list(String userId, JsonObject body) {
        double price = parsePrice(string(body, "pricePerTicket"));
        List<JsonObject> seats = new ArrayList<>();
        for (JsonElement id : array(body, "ticketIds")) {
            JsonObject seat = seat(orderOfSeat(userId, id.getAsString()), id.getAsString());
            int status = status(seat);
            if (status != AVAILABLE && status != RECEIVED && status != LISTED) {
                throw new IllegalArgumentException("ticket " + id.getAsString() + " cannot be listed");
            }
            if (seat.has("minAskPrice") && !seat.get("minAskPrice").isJsonNull() && price < seat.get("minAskPrice").getAsDouble()) {
                throw new IllegalArgumentException("price below the minimum");
            }
            if (seat.has("maxAskPrice") && !seat.get("maxAskPrice").isJsonNull() && price > seat.get("maxAskPrice").getAsDouble()) {
                throw new IllegalArgumentException("price above the maximum");
            }
            seats.add(seat);
        }
        if (seats.isEmpty()) throw new IllegalArgumentException("no tickets to list");
        String listingId = string(body, "offerListingId");
        if (listingId == null || listingId.isEmpty()) listingId = UUID.randomUUID().toString();
        JsonObject listing = new JsonObject();
        listing.addProperty("listingId", listingId);
        listing.addProperty("pricePerTicket", price);
        listing.addProperty("quantity", seats.size());
        listing.addProperty("expirationFormat", body.has("expirationFormat") ? body.get("expirationFormat").getAsInt() : 0);
        listing.addProperty("splitFormat", body.has("splitFormat") ? body.get("splitFormat").getAsInt() : 0);
        if (body.has("legalInfo") && body.get("legalInfo").isJsonObject()) listing.add("legalInfo", body.get("legalInfo"));
        for (JsonObject seat : seats) {
            seat.add("offerListing", listing.deepCopy());
            seat.getAsJsonObject("barcode").addProperty("statusId", LISTED);
        }
        return listing;
    }

    private JsonObject retract(String userId, String listingId) {
        int retracted = 0;
        for (JsonElement order : orders(userId)) {
            for (JsonObject seat : seats(order.getAsJsonObject())) {
                if (!seat.has("offerListing") || !seat.get("offerListing").isJsonObject()) continue;
                if (!string(seat.getAsJsonObject("offerListing"), "listingId").equals(listingId)) continue;
                seat.remove("offerListing");
                seat.getAsJsonObject("barcode").addProperty("statusId", AVAILABLE);
                retracted++;
            }
        }
        if (retracted == 0) throw new IllegalArgumentException("no listing " + listingId);
        return new JsonObject();
    }

    private static double parsePrice(String text) {
        if (text == null) throw new IllegalArgumentException("no price");
        double price = Double.parseDouble(text.replace(",", "."));
        if (!(price > 0)) throw new IllegalArgumentException("the price must be above zero");
        return price;
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    // endregion

    // region helpers

    /** The caller's access token; the user is the one whose order history it read last. */
    private static String tokenOf(HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null) auth = query(exchange.getRequestURI().getRawQuery()).get("access_token");
        if (auth == null) return exchange.getRequestHeaders().getFirst("X-User-Id");
        return auth.replaceFirst("(?i)^bearer\\s+", "").trim();
    }

    private String recipientId(String email) {
        if (email == null) return null;
        JsonObject users = readObject(dataDir == null ? null : new File(dataDir, "tickets/users.json"));
        return users.has(email.toLowerCase()) ? users.get(email.toLowerCase()).getAsString() : null;
    }

    private void removeSeat(String userId, String seatId) {
        for (JsonElement order : orders(userId)) {
            for (JsonElement product : array(order.getAsJsonObject(), "products")) {
                JsonArray seats = array(product.getAsJsonObject(), "seats");
                for (int i = seats.size() - 1; i >= 0; i--) {
                    if (seatId.equals(seatId(seats.get(i).getAsJsonObject()))) seats.remove(i);
                }
            }
        }
    }

    private JsonObject orderOfSeat(String userId, String ticketId) {
        for (JsonElement order : orders(userId)) {
            for (JsonObject seat : seats(order.getAsJsonObject())) {
                if (ticketId.equals(seatId(seat))) return order.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no ticket " + ticketId);
    }

    private static JsonObject seat(JsonObject order, String ticketId) {
        for (JsonObject seat : seats(order)) if (ticketId.equals(seatId(seat))) return seat;
        throw new IllegalArgumentException("no ticket " + ticketId);
    }

    static List<JsonObject> seats(JsonObject order) {
        List<JsonObject> seats = new ArrayList<>();
        for (JsonElement product : array(order, "products")) {
            for (JsonElement seat : array(product.getAsJsonObject(), "seats")) seats.add(seat.getAsJsonObject());
        }
        return seats;
    }

    static String seatId(JsonObject seat) {
        return string(seat, "id");
    }

    /** A seat's state; a ticket-level Available (1) seat may be transferred and listed like a flash-seat one. */
    static int status(JsonObject seat) {
        JsonObject barcode = seat.getAsJsonObject("barcode");
        int status = barcode == null || !barcode.has("statusId") ? AVAILABLE : barcode.get("statusId").getAsInt();
        return status == 1 ? AVAILABLE : status;
    }

    private static JsonArray array(JsonObject object, String name) {
        return object.has(name) && object.get(name).isJsonArray() ? object.getAsJsonArray(name) : new JsonArray();
    }

    private static String string(JsonObject object, String name) {
        return object != null && object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    private static JsonObject readObject(File file) {
        if (file == null || !file.isFile()) return new JsonObject();
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject body(HttpExchange exchange) {
        JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        return error;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> result = new HashMap<>();
        if (raw == null) return result;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            result.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return result;
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // endregion
}
