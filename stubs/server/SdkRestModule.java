/*
 * Stand-in for the ticketing SDK's location services (the dotcom location look-ups and the
 * discovery location search, batch and unified), answered on this machine by the local stand-in
 * HTTP server (JDK com.sun.net.httpserver). Base path as in SdkModule (<base> = /axs).
 *
 * Data folder (optional): sdk/locations.json, a JSON array of locations ({"id", "city", "state",
 * "country", "countryCode", "latitude", "longitude"}), replaces the built-in list.
 * Endpoints:
 *  - GET  <base>/dotcom/v1/location/geo: the caller's location (the first of the list);
 *  - GET  <base>/dotcom/v1/cities/ID: the location with that id, else 404;
 *  - POST <base>/batch/v1/discovery/locations: body {"searchQuery", "geo": {"lat", "lng"},
 *    "page", "results"};
 *  - GET  <base>/discovery/discovery/locations?SearchQuery=&Geo.Lat=&Geo.Lng=&Page=&Results=.
 * A search keeps the locations whose city, state or country holds the query (any case), nearest
 * first when a point is given, and answers one page: {"locations": [...]}.
 *
 * Events (sdk/events.json replaces the built-in list: {"id", "title", "date" (UTC,
 * yyyy-MM-ddTHH:mm:ss), "timezone", "category", "status", "onsale" (UTC), "venue": {"id", "title", "city", "state",
 * "country", "countryCode", "latitude", "longitude"}, "performers": [{"id", "name"}]}):
 *  - GET  <base>/discovery/v1/discovery/events?SearchQuery=&VenueIds=&PerformerIds=&SeriesIds=
 *    &MajorCategories=&DateStart=&DateEnd=&Page=&Results=: the events whose title, venue or
 *    performers hold the query and that match the ids, category and dates, soonest first, one
 *    page: {"results": [...], "total": n};
 *  - POST <base>/batch/v1/discovery/events: the same search from the batch body {"searchQuery",
 *    "venueIds", "performerIds", "majorCategories", "dateStart", "dateEnd", "page", "results"},
 *    answered in the batch form: {"events": [...], "total": n};
 *  - GET  <base>/batch/v1/featured: the featured carousel, a series item for each series of
 *    sdk/series.json (built-in: [{"id", "title"}]) with its upcoming events (the events' "seriesId"),
 *    then an event item for each upcoming event in no series: {"items": [{"type", "data"}]};
 *  - GET  <base>/dotcom/v1/events/ID: {"events": [the event in the details form]}, else an empty list;
 *    its buy link is the stand-in's checkout page, <base>/web/pages/checkout?event=ID;
 *  - GET  <base>/dotcom/v1/performers/ID and .../venues/ID: the performer or venue of the events,
 *    {"performers": [...], "events_meta": {"total"}} / {"venues": [...]}, else an empty list.
 * Proximity regions (sdk/regions.json replaces the built-in list: {"id", "name", "latitude",
 * "longitude", "radius" (metres)}):
 *  - GET  <base>/region/v1/region/client/CLIENT?lat=&long=: the regions within 50 km of the
 *    point, nearest first, as [{"id", "typeId": 2, "name", "center": {"latitude", "longitude",
 *    "radius"}, "coordinates": []}]; without a point, all of them.
 * Payments of the signed-in member (sdk/payments.json replaces the built-in state: {"balance",
 * "cards": [stored cards], "bankAccounts": [bank accounts]}), kept per server while it runs; every
 * call needs the access_token query:
 *  - GET    <base>/accounts/v1/Customers/credit-cards: {"creditCards": [...]};
 *  - POST   <base>/accounts/v1/Customers/credit-cards: stores the card of the body (number,
 *    "MM/yyyy" expiry, name, type, billingInfo, token) and answers {"creditCard": the stored card};
 *    the vault refuses a number that fails the Luhn check, an expired card, or a token that is no
 *    unused gateway nonce of that number (400);
 *  - GET    <base>/accounts/v1/payments/methods?contextId=: {"tokens": [a card gateway client
 *    token]}, base64 of {"configUrl", "authorizationFingerprint"} (stands in for the payments
 *    processor's client token; the fingerprint is new each time and kept while the server runs);
 *  - GET    <base>/braintree/v1/configuration?authorizationFingerprint=: the gateway's
 *    configuration ({"clientApiUrl": <base>/braintree, "environment", "merchantId", ...});
 *  - POST   <base>/braintree/v1/payment_methods/credit_cards: body {"authorizationFingerprint",
 *    "creditCard": {"number", ...}} tokenizes the card: {"creditCards": [{"nonce", "details":
 *    {"cardType", "lastTwo", "lastFour"}}]}; a number failing the Luhn check is refused (422);
 *    an unknown fingerprint gets 401;
 *  - PATCH  the same path: changes the name, expiry and address of the card with the body's id;
 *  - DELETE <base>/accounts/v1/Customers/credit-cards/ID;
 *  - GET    <base>/accounts/v1/member/balance: {"balance"};
 *  - GET/PUT <base>/accounts/v1/bank-accounts/secondary: the payout bank accounts / adds one;
 *  - DELETE <base>/accounts/v1/bank-accounts/secondary/ID;
 *  - POST   <base>/accounts/v1/bank-accounts/secondary/TransferFunds: body {"settlementMethodId",
 *    "amount"} moves that much of the balance to the account (400 past the balance).
 * Notification inbox (sdk/notifications.json replaces the built-in list: {"contentId", "title",
 * "message", "type", "createdAt", "read"}), kept per server while it runs:
 *  - GET  <base>/unified-notifications/v1/notifications/inbox?startPage=&pageSize=: one page,
 *    newest first, with the unread and total counts; needs the access token header;
 *  - PUT  <base>/unified-notifications/v1/notifications/inbox/ID: body {"state": 1} marks it read,
 *    {"state": 2} deletes it.
 * Hyperwallet sign-in of the member:
 *  - POST <base>/dotcom/v1/hyperwallet/users/authentication/token/PROFILE: {"value": JWT} whose
 *    claims name the REST host ("rest-uri") and the program token ("program-token") the payout
 *    calls use (the JWT is unsigned; the app only reads its claims).
 * Purchase history (the account's order history, on the UnifiedAccounts host):
 *  - GET  <base>/accounts/v1/Orders: {"items": [...]}, the orders of the member whose id is the
 *    access token (the access_token query, else the bearer token), read from the tickets
 *    stand-in's data (tickets/orders/<id>.json, else tickets/orders.json), each as {"orderno", "dateObject", "currencyCode", "total", "subTotal",
 *    "details": [a line per product: {"description" (the event title), "qty" (its seats),
 *    "eventDateObject", "eventDate", "axsEvent": {"timeZone"}, "venue"}]}; without a token 401.
 * Hyperwallet payout program (stands in for the payout processor's graph service;
 * sdk/payout-types.json replaces the built-in program: [{"type", "currency", "country",
 * "fields": [{"category", "dataType", "isRequired", "label", "name", "minLength", "maxLength",
 * "regularExpression", "validationMessages", "fieldSelectionOptions"}]}]):
 *  - POST <base>/paylution/graph/tmc: body {"query", "variables": {"userToken", ...}}; without a
 *    user token 401. A "payoutTypes" query answers {"data": {"payoutTypes": [{"type", "currency",
 *    "country"}]}}; a "fields" query answers the fields of the type, country and currency of its
 *    variables, {"data": {"fields": [...]}}, or 404 when the program has no such payout type.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public final class SdkRestModule {
    static final String DEFAULT_LOCATIONS = "["
            + "{\"id\":1,\"city\":\"Houston\",\"state\":\"TX\",\"country\":\"US\",\"countryCode\":\"US\",\"latitude\":29.76,\"longitude\":-95.37},"
            + "{\"id\":2,\"city\":\"Austin\",\"state\":\"TX\",\"country\":\"US\",\"countryCode\":\"US\",\"latitude\":30.27,\"longitude\":-97.74},"
            + "{\"id\":3,\"city\":\"Dallas\",\"state\":\"TX\",\"country\":\"US\",\"countryCode\":\"US\",\"latitude\":32.78,\"longitude\":-96.80},"
            + "{\"id\":4,\"city\":\"Los Angeles\",\"state\":\"CA\",\"country\":\"US\",\"countryCode\":\"US\",\"latitude\":34.05,\"longitude\":-118.24},"
            + "{\"id\":5,\"city\":\"London\",\"country\":\"United Kingdom\",\"countryCode\":\"GB\",\"latitude\":51.51,\"longitude\":-0.13}"
            + "]";

    static final String DEFAULT_EVENTS = "["
            + "{\"id\":\"101\",\"seriesId\":\"s1\",\"title\":\"Rockets vs Spurs\",\"date\":\"2031-03-02T01:00:00\",\"timezone\":\"America/Chicago\",\"category\":\"Sports\",\"status\":1,\"onsale\":\"2026-10-01T15:00:00\","
            + "\"venue\":{\"id\":\"11\",\"title\":\"Downtown Arena\",\"city\":\"Houston\",\"state\":\"TX\",\"country\":\"US\",\"countryCode\":\"US\",\"latitude\":29.75,\"longitude\":-95.36},"
            + "\"performers\":[{\"id\":\"201\",\"name\":\"Houston Rockets\"},{\"id\":\"202\",\"name\":\"San Antonio Spurs\"}]},"
            + "{\"id\":\"102\",\"title\":\"Summer Lights Tour\",\"date\":\"2031-01-15T02:00:00\",\"timezone\":\"America/Chicago\",\"category\":\"Music\",\"status\":1,\"onsale\":\"2026-11-01T15:00:00\","
            + "\"venue\":{\"id\":\"11\",\"title\":\"Downtown Arena\",\"city\":\"Houston\",\"state\":\"TX\",\"country\":\"US\",\"countryCode\":\"US\",\"latitude\":29.75,\"longitude\":-95.36},"
            + "\"performers\":[{\"id\":\"203\",\"name\":\"The Lanterns\"}]},"
            + "{\"id\":\"103\",\"seriesId\":\"s1\",\"title\":\"Rockets vs Mavericks\",\"date\":\"2031-04-10T00:30:00\",\"timezone\":\"America/Chicago\",\"category\":\"Sports\",\"status\":7,"
            + "\"venue\":{\"id\":\"12\",\"title\":\"Lakeside Center\",\"city\":\"Dallas\",\"state\":\"TX\",\"country\":\"US\",\"countryCode\":\"US\",\"latitude\":32.79,\"longitude\":-96.81},"
            + "\"performers\":[{\"id\":\"201\",\"name\":\"Houston Rockets\"},{\"id\":\"204\",\"name\":\"Dallas Mavericks\"}]},"
            + "{\"id\":\"100\",\"title\":\"Rockets Classic\",\"date\":\"2020-03-02T01:00:00\",\"timezone\":\"America/Chicago\",\"category\":\"Sports\",\"status\":19,"
            + "\"venue\":{\"id\":\"11\",\"title\":\"Downtown Arena\",\"city\":\"Houston\",\"state\":\"TX\",\"country\":\"US\",\"countryCode\":\"US\",\"latitude\":29.75,\"longitude\":-95.36},"
            + "\"performers\":[{\"id\":\"201\",\"name\":\"Houston Rockets\"}]}"
            + "]";

    static final String DEFAULT_REGIONS = "["
            + "{\"id\":\"r1\",\"name\":\"Downtown Arena\",\"latitude\":29.7508,\"longitude\":-95.3621,\"radius\":300},"
            + "{\"id\":\"r2\",\"name\":\"Arena Parking\",\"latitude\":29.7530,\"longitude\":-95.3600,\"radius\":150},"
            + "{\"id\":\"r3\",\"name\":\"Lakeside Center\",\"latitude\":32.7905,\"longitude\":-96.8103,\"radius\":300}"
            + "]";

    static final String DEFAULT_SERIES = "[{\"id\":\"s1\",\"title\":\"Rockets Home Season\"}]";

    static final String DEFAULT_NOTIFICATIONS = "["
            + "{\"contentId\":\"n1\",\"title\":\"Your tickets are ready\",\"message\":\"Open the app to see them.\",\"type\":5,\"createdAt\":\"2026-01-02T10:00:00\",\"read\":false},"
            + "{\"contentId\":\"n2\",\"title\":\"Presale starts tomorrow\",\"message\":\"Rockets vs Spurs\",\"type\":1,\"createdAt\":\"2026-01-03T10:00:00\",\"read\":false},"
            + "{\"contentId\":\"n3\",\"title\":\"Welcome\",\"message\":\"Thanks for signing in.\",\"type\":5,\"createdAt\":\"2026-01-01T10:00:00\",\"read\":true}"
            + "]";

    static final String DEFAULT_PAYOUT_TYPES = "["
            + "{\"type\":\"BANK_ACCOUNT\",\"currency\":\"USD\",\"country\":\"US\",\"fields\":["
            + "{\"category\":\"ACCOUNT\",\"dataType\":\"NUMBER\",\"isRequired\":true,\"label\":\"Routing number\",\"name\":\"branchId\",\"minLength\":9,\"maxLength\":9,\"regularExpression\":\"^[0-9]{9}$\",\"validationMessages\":{\"empty\":\"Enter the routing number\",\"length\":\"The routing number has 9 digits\"}},"
            + "{\"category\":\"ACCOUNT\",\"dataType\":\"NUMBER\",\"isRequired\":true,\"label\":\"Account number\",\"name\":\"bankAccountId\",\"minLength\":4,\"maxLength\":17},"
            + "{\"category\":\"ACCOUNT\",\"dataType\":\"SELECTION\",\"isRequired\":true,\"label\":\"Account type\",\"name\":\"bankAccountPurpose\",\"fieldSelectionOptions\":[{\"label\":\"Checking\",\"value\":\"CHECKING\"},{\"label\":\"Savings\",\"value\":\"SAVINGS\"}]}]},"
            + "{\"type\":\"PAYPAL_ACCOUNT\",\"currency\":\"CAD\",\"country\":\"US\",\"fields\":[{\"category\":\"ACCOUNT\",\"dataType\":\"TEXT\",\"isRequired\":true,\"label\":\"Email\",\"name\":\"email\"}]},"
            + "{\"type\":\"PAYPAL_ACCOUNT\",\"currency\":\"USD\",\"country\":\"US\",\"fields\":[{\"category\":\"ACCOUNT\",\"dataType\":\"TEXT\",\"isRequired\":true,\"label\":\"Email\",\"name\":\"email\"}]},"
            + "{\"type\":\"WIRE_ACCOUNT\",\"currency\":\"USD\",\"country\":\"US\",\"fields\":[]}"
            + "]";

    private SdkRestModule() {
    }

    public static void register(HttpServer server, File dataDir) {
        server.createContext(SdkModule.BASE + "/dotcom/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            List<JsonObject> all = locations(dataDir);
            if (path.endsWith("/location/geo")) {
                JsonObject answer = new JsonObject();
                answer.add("location", all.isEmpty() ? new JsonObject() : all.get(0));
                send(exchange, 200, answer);
                return;
            }
            int eventAt = path.indexOf("/events/");
            if (eventAt >= 0) {
                String id = path.substring(eventAt + "/events/".length());
                JsonArray list = new JsonArray();
                for (JsonObject e : read(dataDir, "sdk/events.json", DEFAULT_EVENTS)) {
                    if (id.equals(string(e, "id"))) {
                        list.add(detailsEvent(e, "http://" + exchange.getRequestHeaders().getFirst("Host")
                                + SdkModule.BASE + "/web/pages/checkout?event=" + id));
                    }
                }
                JsonObject answer = new JsonObject();
                answer.add("events", list);
                send(exchange, 200, answer);
                return;
            }
            int performerAt = path.indexOf("/performers/");
            int venueAt = path.indexOf("/venues/");
            if (performerAt >= 0 || venueAt >= 0) {
                boolean performer = performerAt >= 0;
                String id = performer ? path.substring(performerAt + "/performers/".length())
                        : path.substring(venueAt + "/venues/".length());
                JsonObject found = null;
                int total = 0;
                for (JsonObject e : read(dataDir, "sdk/events.json", DEFAULT_EVENTS)) {
                    JsonObject v = e.getAsJsonObject("venue");
                    if (!performer && id.equals(string(v, "id"))) {
                        total++;
                        found = new JsonObject();
                        found.add("venueId", v.get("id"));
                        for (String key : new String[]{"title", "city", "state", "country", "latitude", "longitude"}) found.add(key, v.get(key));
                    }
                    for (JsonElement p : performer ? e.getAsJsonArray("performers") : new JsonArray()) {
                        if (!id.equals(string(p.getAsJsonObject(), "id"))) continue;
                        total++;
                        found = new JsonObject();
                        found.add("performerId", p.getAsJsonObject().get("id"));
                        found.add("name", p.getAsJsonObject().get("name"));
                        String category = string(e, "category");
                        found.addProperty("majorCategory1Id", "Music".equals(category) ? 1 : "Sports".equals(category) ? 2 : 3);
                    }
                }
                JsonArray list = new JsonArray();
                if (found != null) list.add(found);
                JsonObject answer = new JsonObject();
                answer.add(performer ? "performers" : "venues", list);
                if (performer) {
                    JsonObject meta = new JsonObject();
                    meta.addProperty("total", total);
                    answer.add("events_meta", meta);
                }
                send(exchange, 200, answer);
                return;
            }
            int at = path.indexOf("/cities/");
            if (at >= 0) {
                String id = path.substring(at + "/cities/".length());
                for (JsonObject o : all) {
                    if (o.has("id") && o.get("id").getAsString().equals(id)) {
                        send(exchange, 200, o);
                        return;
                    }
                }
            }
            int tokenAt = path.indexOf("/hyperwallet/users/authentication/token/");
            if (tokenAt >= 0) {
                String profile = path.substring(path.lastIndexOf('/') + 1);
                JsonObject claims = new JsonObject();
                claims.addProperty("rest-uri", "http://" + exchange.getRequestHeaders().getFirst("Host") + SdkModule.BASE + "/hyperwallet");
                claims.addProperty("program-token", "prg-" + profile);
                String payload = java.util.Base64.getUrlEncoder().withoutPadding()
                        .encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
                JsonObject answer = new JsonObject();
                answer.addProperty("value", "e30." + payload + ".");
                send(exchange, 200, answer);
                return;
            }
            send(exchange, 404, error("no such location"));
        });
        server.createContext(SdkModule.BASE + "/batch/v1/discovery/locations", exchange -> {
            JsonObject body = readObject(exchange);
            if (!"POST".equals(exchange.getRequestMethod()) || body == null) {
                send(exchange, 400, error("a JSON body is required"));
                return;
            }
            JsonObject geo = body.has("geo") && body.get("geo").isJsonObject() ? body.getAsJsonObject("geo") : null;
            send(exchange, 200, search(locations(dataDir),
                    string(body, "searchQuery"),
                    geo == null ? null : new double[]{geo.get("lat").getAsDouble(), geo.get("lng").getAsDouble()},
                    number(string(body, "page"), 1), number(string(body, "results"), 10)));
        });
        server.createContext(SdkModule.BASE + "/discovery/v1/discovery/events", exchange ->
                send(exchange, 200, searchEvents(read(dataDir, "sdk/events.json", DEFAULT_EVENTS),
                        query(exchange.getRequestURI().getRawQuery()))));
        server.createContext(SdkModule.BASE + "/batch/v1/discovery/events", exchange -> {
            JsonObject body = readObject(exchange);
            if (!"POST".equals(exchange.getRequestMethod()) || body == null) {
                send(exchange, 400, error("a JSON body is required"));
                return;
            }
            Map<String, String> q = new HashMap<>();
            q.put("SearchQuery", string(body, "searchQuery"));
            q.put("VenueIds", first(body, "venueIds"));
            q.put("PerformerIds", first(body, "performerIds"));
            String category = first(body, "majorCategories");
            q.put("MajorCategories", "ArtsAndFamily".equals(category) ? "Arts" : category);
            q.put("DateStart", string(body, "dateStart"));
            q.put("DateEnd", string(body, "dateEnd"));
            q.put("Page", string(body, "page"));
            q.put("Results", string(body, "results"));
            q.values().removeIf(Objects::isNull);
            JsonObject found = searchEvents(read(dataDir, "sdk/events.json", DEFAULT_EVENTS), q);
            JsonArray events = new JsonArray();
            for (JsonElement e : found.getAsJsonArray("results")) events.add(batchEvent(e.getAsJsonObject()));
            JsonObject answer = new JsonObject();
            answer.add("events", events);
            answer.add("total", found.get("total"));
            send(exchange, 200, answer);
        });
        server.createContext(SdkModule.BASE + "/batch/v1/featured", exchange -> {
            String now = java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).withNano(0).toString();
            List<JsonObject> events = read(dataDir, "sdk/events.json", DEFAULT_EVENTS);
            events.removeIf(e -> string(e, "date").compareTo(now) < 0);
            events.sort(Comparator.comparing(e -> string(e, "date")));
            JsonArray items = new JsonArray();
            for (JsonObject series : read(dataDir, "sdk/series.json", DEFAULT_SERIES)) {
                JsonObject data = new JsonObject();
                data.add("seriesId", series.get("id"));
                data.add("title", series.get("title"));
                JsonArray list = new JsonArray();
                for (JsonObject e : events) if (string(series, "id").equals(string(e, "seriesId"))) list.add(featuredEvent(e));
                data.add("events", list);
                JsonObject item = new JsonObject();
                item.addProperty("type", "series");
                item.add("data", data);
                items.add(item);
            }
            for (JsonObject e : events) {
                if (e.has("seriesId")) continue;
                JsonObject item = new JsonObject();
                item.addProperty("type", "event");
                item.add("data", featuredEvent(e));
                items.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("items", items);
            send(exchange, 200, answer);
        });
        server.createContext(SdkModule.BASE + "/region/v1/region/client/", exchange -> {
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            List<JsonObject> all = read(dataDir, "sdk/regions.json", DEFAULT_REGIONS);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject r : all) {
                if (q.get("lat") == null || q.get("long") == null || distanceKm(r, Double.parseDouble(q.get("lat")),
                        Double.parseDouble(q.get("long"))) <= 50) found.add(r);
            }
            if (q.get("lat") != null && q.get("long") != null) {
                double lat = Double.parseDouble(q.get("lat"));
                double lng = Double.parseDouble(q.get("long"));
                found.sort(Comparator.comparingDouble(r -> distanceKm(r, lat, lng)));
            }
            JsonArray list = new JsonArray();
            for (JsonObject r : found) {
                JsonObject o = new JsonObject();
                o.add("id", r.get("id"));
                o.addProperty("typeId", 2);
                o.add("name", r.get("name"));
                JsonObject center = new JsonObject();
                center.add("latitude", r.get("latitude"));
                center.add("longitude", r.get("longitude"));
                center.add("radius", r.get("radius"));
                o.add("center", center);
                o.add("coordinates", new JsonArray());
                list.add(o);
            }
            byte[] bytes = list.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.createContext(SdkModule.BASE + "/accounts/v1/", exchange -> payments(exchange, server, dataDir));
        server.createContext(SdkModule.BASE + "/accounts/v1/Orders", exchange -> orders(exchange, dataDir));
        server.createContext(SdkModule.BASE + "/braintree/", exchange -> gateway(exchange, server, dataDir));
        server.createContext(SdkModule.BASE + "/unified-notifications/v1/notifications/inbox",
                exchange -> inbox(exchange, server, dataDir));
        server.createContext(SdkModule.BASE + "/paylution/graph/tmc", exchange -> payoutGraph(exchange, dataDir));
        server.createContext(SdkModule.BASE + "/discovery/discovery/locations", exchange -> {
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            double[] point = q.get("Geo.Lat") != null && q.get("Geo.Lng") != null
                    ? new double[]{Double.parseDouble(q.get("Geo.Lat")), Double.parseDouble(q.get("Geo.Lng"))}
                    : null;
            send(exchange, 200, search(locations(dataDir), q.get("SearchQuery"), point,
                    number(q.get("Page"), 1), number(q.get("Results"), 10)));
        });
    }

    static JsonObject searchEvents(List<JsonObject> all, Map<String, String> q) {
        String needle = Objects.toString(q.get("SearchQuery"), "").trim().toLowerCase(Locale.ROOT);
        String from = q.get("DateStart");
        String to = q.get("DateEnd");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject e : all) {
            JsonObject venue = e.getAsJsonObject("venue");
            StringBuilder text = new StringBuilder(Objects.toString(string(e, "title"), "")).append(' ')
                    .append(Objects.toString(string(venue, "title"), ""));
            List<String> performerIds = new ArrayList<>();
            for (JsonElement p : e.getAsJsonArray("performers")) {
                text.append(' ').append(string(p.getAsJsonObject(), "name"));
                performerIds.add(string(p.getAsJsonObject(), "id"));
            }
            String date = string(e, "date");
            if (!needle.isEmpty() && !text.toString().toLowerCase(Locale.ROOT).contains(needle)) continue;
            if (q.get("VenueIds") != null && !q.get("VenueIds").equals(string(venue, "id"))) continue;
            if (q.get("PerformerIds") != null && !performerIds.contains(q.get("PerformerIds"))) continue;
            if (q.get("SeriesIds") != null && !q.get("SeriesIds").equals(string(e, "seriesId"))) continue;
            if (q.get("MajorCategories") != null && !q.get("MajorCategories").contains(string(e, "category"))) continue;
            if (from != null && date.compareTo(from) < 0) continue;
            if (to != null && date.compareTo(to) > 0) continue;
            found.add(e);
        }
        found.sort(Comparator.comparing(e -> string(e, "date")));
        int page = number(q.get("Page"), 1);
        int results = number(q.get("Results"), 10);
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, (page - 1) * results); i < Math.min(found.size(), page * results); i++) {
            list.add(discoveryEvent(found.get(i)));
        }
        JsonObject answer = new JsonObject();
        answer.add("results", list);
        answer.addProperty("total", found.size());
        return answer;
    }

    /** An event as the discovery API sends it. */
    private static JsonObject discoveryEvent(JsonObject e) {
        JsonObject v = e.getAsJsonObject("venue");
        JsonObject o = new JsonObject();
        o.addProperty("id", string(e, "id"));
        o.addProperty("eventTitle", string(e, "title"));
        o.addProperty("eventDatetimeUtc", string(e, "date"));
        o.addProperty("eventTimezone", string(e, "timezone"));
        o.addProperty("ticketingStatusId", e.get("status").getAsInt());
        o.addProperty("majorCategory", "Arts".equals(string(e, "category")) ? "ArtsOrFamily" : string(e, "category"));
        JsonObject venue = new JsonObject();
        venue.addProperty("id", string(v, "id"));
        venue.addProperty("title", string(v, "title"));
        JsonObject address = new JsonObject();
        for (String key : new String[]{"city", "country", "countryCode", "latitude", "longitude"}) address.add(key, v.get(key));
        address.add("stateProvince", v.get("state"));
        venue.add("address", address);
        o.add("venue", venue);
        JsonArray headliners = new JsonArray();
        for (JsonElement p : e.getAsJsonArray("performers")) headliners.add(p);
        o.add("headliners", headliners);
        return o;
    }

    /** An event as the batch featured carousel sends it. */
    private static JsonObject featuredEvent(JsonObject e) {
        JsonObject v = e.getAsJsonObject("venue");
        JsonObject o = new JsonObject();
        o.add("eventId", e.get("id"));
        o.add("eventTitle", e.get("title"));
        o.add("eventDateTimeUTC", e.get("date"));
        o.add("eventDateTimeZone", e.get("timezone"));
        o.add("venueName", v.get("title"));
        o.add("venueCity", v.get("city"));
        o.add("venueState", v.get("state"));
        o.add("statusId", e.get("status"));
        return o;
    }

    /** A discovery event in the batch API's form. */
    private static JsonObject batchEvent(JsonObject d) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "eventTitle", "eventDatetimeUtc", "eventTimezone", "ticketingStatusId"}) o.add(key, d.get(key));
        String category = string(d, "majorCategory");
        o.addProperty("majorCategory", "Music".equals(category) ? 1 : "Sports".equals(category) ? 2 : 3);
        JsonObject v = d.getAsJsonObject("venue");
        JsonObject a = v.getAsJsonObject("address");
        JsonObject venue = new JsonObject();
        venue.add("venueId", v.get("id"));
        venue.add("venueTitle", v.get("title"));
        JsonObject geo = new JsonObject();
        geo.add("latitude", a.get("latitude"));
        geo.add("longitude", a.get("longitude"));
        venue.add("geo", geo);
        JsonObject address = new JsonObject();
        for (String key : new String[]{"city", "stateProvince", "country"}) address.add(key, a.get(key));
        venue.add("address", address);
        o.add("venue", venue);
        JsonArray headliners = new JsonArray();
        for (JsonElement p : d.getAsJsonArray("headliners")) {
            JsonObject h = new JsonObject();
            h.add("performerId", p.getAsJsonObject().get("id"));
            h.add("performerTitle", p.getAsJsonObject().get("name"));
            h.add("categoriesFull", new JsonArray());
            headliners.add(h);
        }
        o.add("headliners", headliners);
        return o;
    }

    /** The great-circle distance from the region's centre to the point, in kilometres. */
    private static double distanceKm(JsonObject region, double lat, double lng) {
        double lat1 = Math.toRadians(region.get("latitude").getAsDouble());
        double lat2 = Math.toRadians(lat);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(lng - region.get("longitude").getAsDouble());
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String first(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() && e.getAsJsonArray().size() > 0 ? e.getAsJsonArray().get(0).getAsString() : null;
    }

    /** An event as the dotcom details API sends it. */
    private static JsonObject detailsEvent(JsonObject e, String checkoutUrl) {
        JsonObject v = e.getAsJsonObject("venue");
        JsonObject o = new JsonObject();
        o.addProperty("eventId", string(e, "id"));
        JsonObject title = new JsonObject();
        title.addProperty("eventTitleText", string(e, "title"));
        o.add("title", title);
        JsonObject ticketing = new JsonObject();
        ticketing.addProperty("statusId", e.get("status").getAsInt());
        ticketing.addProperty("ticketURL", checkoutUrl);
        o.add("ticketing", ticketing);
        if (e.has("onsale")) o.add("onsaleDateTimeUTC", e.get("onsale"));
        o.addProperty("eventDateTimeUTC", string(e, "date"));
        o.addProperty("eventDateTimeZone", string(e, "timezone"));
        String category = string(e, "category");
        o.addProperty("majorCategoryId1", "Music".equals(category) ? 1 : "Sports".equals(category) ? 2 : 3);
        JsonObject venue = new JsonObject();
        venue.addProperty("venueId", string(v, "id"));
        for (String key : new String[]{"title", "city", "state", "country", "latitude", "longitude"}) venue.add(key, v.get(key));
        o.add("venue", venue);
        return o;
    }

    static final String DEFAULT_PAYMENTS = "{\"balance\":125.5,\"cards\":[{\"id\":\"c1\",\"lastDigits\":\"1111\","
            + "\"expirationMonth\":12,\"expirationYear\":2030,\"type\":101,\"nameOnCard\":\"Sam Rivera\",\"isDebit\":false,"
            + "\"displayToCustomer\":true,\"contextId\":\"1\",\"billingInfo\":{\"line1\":\"1510 Polk St\",\"city\":\"Houston\","
            + "\"state\":\"TX\",\"country\":\"US\",\"zip\":\"77002\",\"name\":\"Sam Rivera\"}}],"
            + "\"bankAccounts\":[]}";

    private static final Map<HttpServer, JsonObject> PAYMENTS = new java.util.WeakHashMap<>();

    private static JsonObject paymentsState(HttpServer server, File dataDir) throws IOException {
        synchronized (PAYMENTS) {
            JsonObject state = PAYMENTS.get(server);
            if (state == null) {
                File custom = dataDir == null ? null : new File(dataDir, "sdk/payments.json");
                String text = custom != null && custom.isFile()
                        ? new String(Files.readAllBytes(custom.toPath()), StandardCharsets.UTF_8) : DEFAULT_PAYMENTS;
                state = JsonParser.parseString(text).getAsJsonObject();
                state.add("fingerprints", new JsonArray());
                state.add("nonces", new JsonObject());
                PAYMENTS.put(server, state);
            }
            return state;
        }
    }

    /**
     * The card gateway: a client token's configuration, and a card tokenized to a one-time nonce
     * that the vault takes once, for that card's number. Callers prove themselves with the
     * fingerprint of a client token this server issued (query or body "authorizationFingerprint").
     */
    static void gateway(HttpExchange exchange, HttpServer server, File dataDir) throws IOException {
        JsonObject state = paymentsState(server, dataDir);
        String path = exchange.getRequestURI().getPath().substring((SdkModule.BASE + "/braintree/").length());
        boolean post = exchange.getRequestMethod().equals("POST");
        JsonObject body = post ? readObject(exchange) : null;
        String fingerprint = post ? (body == null ? null : string(body, "authorizationFingerprint"))
                : query(exchange.getRequestURI().getRawQuery()).get("authorizationFingerprint");
        synchronized (state) {
            if (fingerprint == null || !state.getAsJsonArray("fingerprints").contains(new com.google.gson.JsonPrimitive(fingerprint))) {
                send(exchange, 401, error("unknown authorization fingerprint"));
                return;
            }
            JsonObject answer = new JsonObject();
            if (path.equals("v1/configuration") && !post) {
                answer.addProperty("clientApiUrl", "http://" + exchange.getRequestHeaders().getFirst("Host") + SdkModule.BASE + "/braintree");
                answer.addProperty("environment", "development");
                answer.addProperty("merchantId", "stand-in");
                answer.add("challenges", new JsonArray());
                JsonObject cards = new JsonObject();
                JsonArray types = new JsonArray();
                for (String type : new String[]{"Visa", "MasterCard", "American Express", "Discover"}) types.add(type);
                cards.add("supportedCardTypes", types);
                answer.add("creditCards", cards);
            } else if (path.equals("v1/payment_methods/credit_cards") && post) {
                JsonObject card = body.has("creditCard") ? body.getAsJsonObject("creditCard") : new JsonObject();
                String number = Objects.toString(string(card, "number"), "").replace(" ", "");
                if (!luhn(number)) {
                    send(exchange, 422, error("credit card number is invalid"));
                    return;
                }
                String nonce = java.util.UUID.randomUUID().toString();
                // The nonce stays usable until the vault takes it, with no time limit, unlike
                // Braintree, where an unused nonce also expires after three hours.
                state.getAsJsonObject("nonces").addProperty(nonce, number);
                JsonObject details = new JsonObject();
                // Every number starting with 3 is named American Express here, and every one
                // starting with 6 is named Discover, unlike Braintree, which tells these prefixes
                // apart and gives, for example, a JCB or Diners Club number its own card type.
                details.addProperty("cardType", number.startsWith("4") ? "Visa" : number.startsWith("5") ? "MasterCard"
                        : number.startsWith("3") ? "American Express" : number.startsWith("6") ? "Discover" : "Unknown");
                details.addProperty("lastTwo", number.substring(number.length() - 2));
                details.addProperty("lastFour", number.substring(number.length() - 4));
                details.addProperty("bin", number.substring(0, Math.min(6, number.length())));
                JsonObject tokenized = new JsonObject();
                tokenized.addProperty("nonce", nonce);
                tokenized.addProperty("type", "CreditCard");
                tokenized.add("details", details);
                JsonArray list = new JsonArray();
                list.add(tokenized);
                answer.add("creditCards", list);
            } else {
                send(exchange, 404, error("no such endpoint"));
                return;
            }
            send(exchange, 200, answer);
        }
    }

    static void payments(HttpExchange exchange, HttpServer server, File dataDir) throws IOException {
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        if (q.get("access_token") == null) {
            send(exchange, 401, error("sign in first"));
            return;
        }
        JsonObject state = paymentsState(server, dataDir);
        String path = exchange.getRequestURI().getPath().substring((SdkModule.BASE + "/accounts/v1/").length());
        String method = exchange.getRequestMethod();
        synchronized (state) {
            JsonArray cards = state.getAsJsonArray("cards");
            JsonArray accounts = state.getAsJsonArray("bankAccounts");
            JsonObject answer = new JsonObject();
            if (path.equals("Customers/credit-cards") && method.equals("GET")) {
                answer.add("creditCards", cards);
            } else if (path.equals("payments/methods") && method.equals("GET")) {
                String fingerprint = java.util.UUID.randomUUID().toString();
                state.getAsJsonArray("fingerprints").add(fingerprint);
                JsonObject token = new JsonObject();
                token.addProperty("configUrl", "http://" + exchange.getRequestHeaders().getFirst("Host") + SdkModule.BASE + "/braintree/v1/configuration");
                token.addProperty("authorizationFingerprint", fingerprint);
                JsonArray tokens = new JsonArray();
                tokens.add(java.util.Base64.getEncoder().encodeToString(token.toString().getBytes(StandardCharsets.UTF_8)));
                answer.add("tokens", tokens);
            } else if (path.equals("Customers/credit-cards") && (method.equals("POST") || method.equals("PATCH"))) {
                JsonObject body = readObject(exchange);
                JsonObject card = body == null ? null : method.equals("POST") ? new JsonObject() : find(cards, "id", string(body, "id"));
                if (card == null) {
                    send(exchange, body == null ? 400 : 404, error(body == null ? "a JSON body is required" : "no such card"));
                    return;
                }
                String number = Objects.toString(string(body, "creditCardNumber"), "").replace(" ", "");
                int[] expiry = expiry(Objects.toString(string(body, "expirationDate"), ""));
                if (method.equals("POST") && (!luhn(number) || expiry == null
                        || expiry[1] * 12 + expiry[0] < java.time.YearMonth.now().getYear() * 12 + java.time.YearMonth.now().getMonthValue()
                        || !number.equals(string(state.getAsJsonObject("nonces"), Objects.toString(string(body, "token"), ""))))) {
                    send(exchange, 400, error("the card was declined"));
                    return;
                }
                if (method.equals("POST")) {
                    state.getAsJsonObject("nonces").remove(string(body, "token"));
                }
                if (method.equals("POST")) {
                    card.addProperty("id", "c" + (cards.size() + 1) + "-" + number.substring(number.length() - 4));
                    card.addProperty("lastDigits", number.substring(number.length() - 4));
                    card.addProperty("isDebit", false);
                    card.addProperty("displayToCustomer", true);
                    card.addProperty("contextId", q.get("contextId"));
                    cards.add(card);
                }
                if (expiry != null) {
                    card.addProperty("expirationMonth", expiry[0]);
                    card.addProperty("expirationYear", expiry[1]);
                }
                card.add("type", body.get("type"));
                card.add("nameOnCard", body.get("nameOnCard"));
                JsonObject info = body.getAsJsonObject("billingInfo");
                JsonObject address = new JsonObject();
                address.add("line1", info.get("address1"));
                address.add("line2", info.get("address2"));
                address.add("city", info.get("city"));
                address.add("state", info.get("state"));
                address.add("country", info.get("country"));
                address.add("zip", info.get("zipCode"));
                address.add("name", body.get("nameOnCard"));
                card.add("billingInfo", address);
                answer.add("creditCard", card);
            } else if (path.startsWith("Customers/credit-cards/") && method.equals("DELETE")) {
                if (!cards.remove(find(cards, "id", path.substring("Customers/credit-cards/".length())))) {
                    send(exchange, 404, error("no such card"));
                    return;
                }
            } else if (path.equals("member/balance")) {
                answer.add("balance", state.get("balance"));
            } else if (path.equals("bank-accounts/secondary") && method.equals("GET")) {
                answer.add("accounts", accounts);
            } else if (path.equals("bank-accounts/secondary") && method.equals("PUT")) {
                JsonObject body = readObject(exchange);
                String number = body == null ? "" : Objects.toString(string(body, "accountNumber"), "");
                if (number.length() < 4 || string(body, "routingNumber") == null) {
                    send(exchange, 400, error("account and routing numbers are required"));
                    return;
                }
                answer.addProperty("lastDigits", number.substring(number.length() - 4));
                for (String key : new String[]{"firstName", "lastName", "routingNumber"}) answer.add(key, body.get(key));
                answer.addProperty("accountNumber", "****" + number.substring(number.length() - 4));
                answer.addProperty("settlementMethodId", "b" + (accounts.size() + 1));
                answer.addProperty("accountType", "2".equals(string(body, "accountType")) ? "Savings" : "Checking");
                answer.addProperty("displayName", "Bank account ****" + number.substring(number.length() - 4));
                JsonObject address = new JsonObject();
                address.add("line1", body.get("address1"));
                address.add("line2", body.get("address2"));
                address.add("city", body.get("city"));
                address.add("state", body.get("state"));
                address.add("country", body.get("country"));
                address.add("zip", body.get("zipCode"));
                answer.add("billingAddress", address);
                accounts.add(answer);
            } else if (path.startsWith("bank-accounts/secondary/") && method.equals("DELETE")) {
                if (!accounts.remove(find(accounts, "settlementMethodId", path.substring("bank-accounts/secondary/".length())))) {
                    send(exchange, 404, error("no such account"));
                    return;
                }
            } else if (path.equals("bank-accounts/secondary/TransferFunds") && method.equals("POST")) {
                JsonObject body = readObject(exchange);
                double amount = body == null || !body.has("amount") ? 0 : body.get("amount").getAsDouble();
                double balance = state.get("balance").getAsDouble();
                if (body == null || find(accounts, "settlementMethodId", string(body, "settlementMethodId")) == null
                        || amount <= 0 || amount > balance) {
                    send(exchange, 400, error("the transfer was refused"));
                    return;
                }
                state.addProperty("balance", Math.round((balance - amount) * 100) / 100.0);
            } else {
                send(exchange, 404, error("no such endpoint"));
                return;
            }
            send(exchange, 200, answer);
        }
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (value != null && value.equals(string(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    /** "MM/yyyy" as {month, year}; null when it isn't one. */
    private static int[] expiry(String text) {
        String[] parts = text.split("/");
        try {
            return parts.length == 2 ? new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1])} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The Luhn check digit test card numbers pass and mistyped ones fail. */
    static boolean luhn(String number) {
        if (!number.matches("[0-9]{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private static final Map<HttpServer, List<JsonObject>> INBOXES = new java.util.WeakHashMap<>();

    static void inbox(HttpExchange exchange, HttpServer server, File dataDir) throws IOException {
        if (exchange.getRequestHeaders().getFirst("Authorization") == null
                && exchange.getRequestHeaders().getFirst("access_token") == null
                && exchange.getRequestHeaders().getFirst("AccessToken") == null) {
            send(exchange, 401, error("sign in first"));
            return;
        }
        List<JsonObject> inbox;
        synchronized (INBOXES) {
            inbox = INBOXES.computeIfAbsent(server, key -> {
                try {
                    return new ArrayList<>(read(dataDir, "sdk/notifications.json", DEFAULT_NOTIFICATIONS));
                } catch (IOException e) {
                    return new ArrayList<>();
                }
            });
        }
        String path = exchange.getRequestURI().getPath();
        int at = path.indexOf("/inbox/");
        synchronized (inbox) {
            if (at >= 0 && "PUT".equals(exchange.getRequestMethod())) {
                String id = path.substring(at + "/inbox/".length());
                JsonObject body = readObject(exchange);
                int state = body == null || !body.has("state") ? 0 : body.get("state").getAsInt();
                JsonObject found = null;
                for (JsonObject n : inbox) if (id.equals(string(n, "contentId"))) found = n;
                if (found == null || (state != 1 && state != 2)) {
                    send(exchange, found == null ? 404 : 400, error(found == null ? "no such notification" : "unknown state"));
                    return;
                }
                if (state == 1) found.addProperty("read", true);
                else inbox.remove(found);
                send(exchange, 200, new JsonObject());
                return;
            }
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            List<JsonObject> sorted = new ArrayList<>(inbox);
            sorted.sort(Comparator.comparing((JsonObject n) -> Objects.toString(string(n, "createdAt"), "")).reversed());
            int page = number(q.get("startPage"), 1);
            int size = number(q.get("pageSize"), 20);
            JsonArray list = new JsonArray();
            int unread = 0;
            for (JsonObject n : sorted) if (!n.has("read") || !n.get("read").getAsBoolean()) unread++;
            for (int i = Math.max(0, (page - 1) * size); i < Math.min(sorted.size(), page * size); i++) list.add(sorted.get(i));
            JsonObject answer = new JsonObject();
            answer.add("notifications", list);
            answer.addProperty("unreadCount", unread);
            answer.addProperty("totalCount", sorted.size());
            send(exchange, 200, answer);
        }
    }

    private static List<JsonObject> read(File dataDir, String name, String fallback) throws IOException {
        File custom = dataDir == null ? null : new File(dataDir, name);
        String text = custom != null && custom.isFile()
                ? new String(Files.readAllBytes(custom.toPath()), StandardCharsets.UTF_8)
                : fallback;
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
            if (e.isJsonObject()) list.add(e.getAsJsonObject());
        }
        return list;
    }

    static JsonObject search(List<JsonObject> all, String query, double[] point, int page, int results) {
        List<JsonObject> found = new ArrayList<>();
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        for (JsonObject o : all) {
            String text = (Objects.toString(string(o, "city"), "") + " " + Objects.toString(string(o, "state"), "") + " "
                    + Objects.toString(string(o, "country"), "")).toLowerCase(Locale.ROOT);
            if (needle.isEmpty() || text.contains(needle)) found.add(o);
        }
        if (point != null) {
            found.sort(Comparator.comparingDouble(o -> {
                double dLat = o.get("latitude").getAsDouble() - point[0];
                double dLng = o.get("longitude").getAsDouble() - point[1];
                return dLat * dLat + dLng * dLng;
            }));
        }
        JsonArray list = new JsonArray();
        int from = Math.max(0, (page - 1) * results);
        for (int i = from; i < Math.min(found.size(), from + results); i++) list.add(found.get(i));
        JsonObject answer = new JsonObject();
        answer.add("locations", list);
        return answer;
    }

    private static List<JsonObject> locations(File dataDir) throws IOException {
        File custom = dataDir == null ? null : new File(dataDir, "sdk/locations.json");
        String text = custom != null && custom.isFile()
                ? new String(Files.readAllBytes(custom.toPath()), StandardCharsets.UTF_8)
                : DEFAULT_LOCATIONS;
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
            if (e.isJsonObject()) list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static int number(String text, int fallback) {
        try {
            return text == null ? fallback : (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The payout program's graph: its payout types, and the fields one of them asks for. */
    private static void payoutGraph(HttpExchange exchange, File dataDir) throws IOException {
        JsonObject body = readObject(exchange);
        String query = body == null ? "" : Objects.toString(string(body, "query"), "");
        JsonObject variables = body != null && body.has("variables") && body.get("variables").isJsonObject()
                ? body.getAsJsonObject("variables") : new JsonObject();
        String userToken = string(variables, "userToken");
        if (userToken == null || userToken.isBlank()) {
            send(exchange, 401, error("no user token"));
            return;
        }
        List<JsonObject> program = read(dataDir, "sdk/payout-types.json", DEFAULT_PAYOUT_TYPES);
        JsonObject data = new JsonObject();
        if (query.contains("payoutTypes")) {
            JsonArray types = new JsonArray();
            for (JsonObject t : program) {
                JsonObject type = new JsonObject();
                for (String key : new String[]{"type", "currency", "country"}) type.addProperty(key, string(t, key));
                types.add(type);
            }
            data.add("payoutTypes", types);
        } else if (query.contains("fields")) {
            JsonObject found = null;
            for (JsonObject t : program) {
                if (Objects.equals(string(t, "type"), string(variables, "type"))
                        && Objects.equals(string(t, "country"), string(variables, "country"))
                        && Objects.equals(string(t, "currency"), string(variables, "currency"))) found = t;
            }
            if (found == null) {
                send(exchange, 404, error("no such payout type"));
                return;
            }
            data.add("fields", found.has("fields") ? found.get("fields") : new JsonArray());
        } else {
            send(exchange, 400, error("unknown query"));
            return;
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        send(exchange, 200, answer);
    }

    private static JsonObject error(String title) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        return o;
    }

    private static JsonObject readObject(HttpExchange exchange) {
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement e = JsonParser.parseReader(reader);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange exchange, int code, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void orders(HttpExchange exchange, File dataDir) throws IOException {
        String member = query(exchange.getRequestURI().getRawQuery()).get("access_token");
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (member == null && auth != null) member = auth.replaceFirst("(?i)^bearer\\s+", "").trim();
        if (member == null || member.isEmpty()) {
            send(exchange, 401, error("Unauthorized"));
            return;
        }
        File own = dataDir == null ? null : new File(dataDir, "tickets/orders/" + member.replaceAll("[^A-Za-z0-9_-]", "") + ".json");
        File shared = dataDir == null ? null : new File(dataDir, "tickets/orders.json");
        File file = own != null && own.isFile() ? own : shared;
        JsonArray items = new JsonArray();
        if (file != null && file.isFile()) {
            JsonObject data = JsonParser.parseString(Files.readString(file.toPath())).getAsJsonObject();
            for (JsonElement element : data.has("orders") ? data.getAsJsonArray("orders") : new JsonArray()) {
                JsonObject order = element.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("orderno", string(order, "orderNumber"));
                String created = string(order, "dateCreatedUtc");
                if (created != null) {
                    JsonObject date = new JsonObject();
                    date.addProperty("timestamp", java.time.LocalDateTime.parse(created).toEpochSecond(java.time.ZoneOffset.UTC));
                    date.addProperty("timezone", "UTC");
                    date.addProperty("scalar", created);
                    item.add("dateObject", date);
                }
                item.add("currencyCode", order.get("currencyCode"));
                item.add("total", order.get("totalPrice"));
                item.add("subTotal", order.get("subTotalPrice"));
                JsonArray details = new JsonArray();
                for (JsonElement p : order.has("products") ? order.getAsJsonArray("products") : new JsonArray()) {
                    JsonObject product = p.getAsJsonObject();
                    JsonObject detail = new JsonObject();
                    JsonArray events = product.has("event") ? product.getAsJsonArray("event") : new JsonArray();
                    JsonObject event = events.isEmpty() ? new JsonObject() : events.get(0).getAsJsonObject();
                    if (event.has("title")) detail.add("description", event.getAsJsonObject("title").get("eventTitleText"));
                    detail.addProperty("qty", product.has("seats") ? product.getAsJsonArray("seats").size() : 0);
                    detail.add("eventDateObject", product.get("startDate"));
                    detail.add("eventDate", event.get("eventDateTime"));
                    JsonObject axsEvent = new JsonObject();
                    axsEvent.add("timeZone", event.get("eventDateTimeZone"));
                    detail.add("axsEvent", axsEvent);
                    detail.add("venue", event.get("venue"));
                    details.add(detail);
                }
                item.add("details", details);
                items.add(item);
            }
        }
        JsonObject body = new JsonObject();
        body.add("items", items);
        send(exchange, 200, body);
    }
}
