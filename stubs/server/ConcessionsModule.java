/*
 * Stand-in for the concessions API server (the concessions SDK's ConcessionsService), answered
 * from a data folder: <data>/concessions/venue.json holds the venue, its vendors and menus, the
 * systems that ask the user's details, and the payment gateway settings. It keeps each device's
 * ticket, cart, orders, payment methods and profile in memory, and does the work of each call: the
 * cart prices its items (tax from TaxRate), an order is submitted with the cart's items and totals
 * and then listed, feedback is stored with the order. The payment gateways (Authorize.Net, Braintree)
 * are played here too: a stored card is charged unless it is expired or listed in DeclinedCards.
 *
 * Start: HttpServer server = ConcessionsModule.start(new File("stubs/server/data")); then point the
 * SDK config's "BaseURL" at ConcessionsModule.baseUrl(server) (http://127.0.0.1:PORT/concessions/).
 * ConcessionsModule.register(server, dataDir) mounts it on a server that other parts share.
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
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class ConcessionsModule {

    public static final String PATH = "/concessions/";

    private final JsonObject mData;
    private final Map<String, String> mTicketToDevice = new HashMap<>();
    private final Map<String, User> mUsers = new HashMap<>();
    private final Map<String, String> mTokenToDevice = new HashMap<>();

    /** What the server keeps for one device. */
    private static class User {
        final List<JsonObject> lineItems = new ArrayList<>();   // the cart, each with "VendorUUID"
        final List<JsonObject> orders = new ArrayList<>();      // newest first
        final Map<String, List<JsonObject>> paymentMethods = new LinkedHashMap<>(); // by processor
        final Map<String, JsonObject> cards = new HashMap<>();  // payment method id -> card
        JsonObject profile = new JsonObject();
        boolean detailsGiven;
        String pushToken;
        String cartUUID = UUID.randomUUID().toString();
    }

    private static class Reply {
        final int code;
        final JsonElement body;

        Reply(int code, JsonElement body) {
            this.code = code;
            this.body = body;
        }
    }

    public ConcessionsModule(File dataDir) throws IOException {
        mData = JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, "concessions/venue.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static HttpServer start(File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        register(server, dataDir);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    public static void register(HttpServer server, File dataDir) throws IOException {
        final ConcessionsModule module = new ConcessionsModule(dataDir);
        server.createContext(PATH, module::handle);
    }

    public static String baseUrl(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            synchronized (this) {
                reply = route(exchange);
            }
        } catch (RuntimeException e) {
            reply = message(400, "ERROR", "Bad request", String.valueOf(e.getMessage()));
        }
        byte[] bytes = new Gson().toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply.code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        URI uri = exchange.getRequestURI();
        String[] p = uri.getPath().substring(PATH.length()).split("/");
        Map<String, String> query = query(uri.getRawQuery());
        JsonObject body = "GET".equals(method) || "DELETE".equals(method) ? new JsonObject() : readBody(exchange);

        if ("POST".equals(method) && is(p, "ticket")) {
            if (!mData.get("AccessKey").getAsString().equals(str(body, "AccessKey"))) {
                return message(403, "ERROR", "Not allowed", "The access key is not valid for this venue.");
            }
            String ticket = UUID.randomUUID().toString();
            mTicketToDevice.put(ticket, str(body, "UUID"));
            JsonObject r = new JsonObject();
            r.addProperty("Ticket", ticket);
            return ok(r);
        }
        String device = mTicketToDevice.get(exchange.getRequestHeaders().getFirst("X-BelraVel-Ticket"));
        if (device == null) {
            JsonObject r = new JsonObject();
            r.addProperty("RequiredAuthenticationType", "TICKET");
            return new Reply(401, r);
        }
        User user = mUsers.computeIfAbsent(device, d -> new User());
        String token = exchange.getRequestHeaders().getFirst("X-BelraVel-Concessions-Token");
        if (token != null && device.equals(mTokenToDevice.get(token))) user.detailsGiven = true;

        // vendors and menus
        if ("GET".equals(method) && is(p, "vendors")) {
            JsonObject r = new JsonObject();
            JsonArray vendors = new JsonArray();
            JsonArray categories = new JsonArray();
            List<String> names = new ArrayList<>();
            for (JsonElement v : mData.getAsJsonArray("Vendors")) {
                vendors.add(vendorOf(v.getAsJsonObject()));
                for (JsonElement c : v.getAsJsonObject().getAsJsonArray("Categories")) {
                    if (!names.contains(str(c.getAsJsonObject(), "Name"))) {
                        names.add(str(c.getAsJsonObject(), "Name"));
                        categories.add(c);
                    }
                }
            }
            r.add("Vendors", vendors);
            r.add("FilterCategories", categories);
            r.add("Venue", venue());
            return ok(r);
        }
        if ("GET".equals(method) && is(p, "vendors", "*")) {
            JsonObject vendor = vendor(p[1]);
            if (vendor == null) return message(404, "ERROR", "Not found", "No such vendor.");
            JsonObject r = new JsonObject();
            r.add("Vendor", vendorOf(vendor));
            r.add("Venue", venue());
            return ok(r);
        }
        if ("GET".equals(method) && is(p, "vendors", "*", "menu")) {
            JsonObject vendor = vendor(p[1]);
            if (vendor == null) return message(404, "ERROR", "Not found", "No such vendor.");
            JsonObject menu = vendor.getAsJsonObject("Menu");
            JsonObject r = new JsonObject();
            r.add("Vendor", vendorOf(vendor));
            r.add("Venue", venue());
            r.add("DisplayOptions", menu.get("DisplayOptions"));
            r.add("MenuItems", menu.get("MenuItems"));
            return ok(r);
        }

        // cart
        if ("GET".equals(method) && (is(p, "cart") || is(p, "cart", "review"))) {
            return ok(ordersResponse(user.lineItems.isEmpty() ? new JsonArray() : single(cartOrder(user))));
        }
        if ("POST".equals(method) && is(p, "cart", "items")) {
            for (JsonElement e : body.getAsJsonArray("Items")) {
                JsonObject add = e.getAsJsonObject();
                String parent = str(add, "ParentLineItemUUID");
                JsonObject item = menuItem(str(add, "VendorUUID"), str(add, "ObjectUUID"));
                if (item == null) return message(404, "ERROR", "Not found", "That item is not on the menu.");
                int quantity = add.has("Quantity") ? add.get("Quantity").getAsInt() : 1;
                if (parent != null) {
                    JsonObject line = lineItem(user, parent);
                    if (line == null) return message(404, "ERROR", "Not found", "No such line item.");
                    line.getAsJsonArray("ChildItems").add(newLine(item, str(add, "VendorUUID"), quantity));
                } else {
                    addToCart(user, str(add, "VendorUUID"), item, quantity);
                }
            }
            return ok(success());
        }
        if ("POST".equals(method) && is(p, "cart", "scan")) {
            String vendorUUID = str(body, "OrderUUID");
            JsonObject item = scannedItem(vendorUUID, str(body, "Code"));
            if (item == null) return message(404, "NOT_FOUND", "Not found", "No item has the code " + str(body, "Code") + ".");
            addToCart(user, vendorUUID, item, 1);
            return message(200, "SUCCESS", "Added to cart", str(item.getAsJsonObject("Product"), "Name") + " is in your cart.");
        }
        if ("DELETE".equals(method) && is(p, "cart", "lineitems", "*")) {
            JsonObject line = lineItem(user, p[2]);
            if (line == null) return message(404, "ERROR", "Not found", "No such line item.");
            int quantity = line.get("Quantity").getAsInt();
            if (quantity > 1) line.addProperty("Quantity", quantity - 1);
            else user.lineItems.remove(line);
            return ok(success());
        }
        if ("POST".equals(method) && is(p, "cart", "vendororders", "*", "submit")) {
            return submit(user, body);
        }

        // orders
        if ("GET".equals(method) && is(p, "orders")) {
            JsonArray orders = new JsonArray();
            boolean showAll = "true".equals(query.get("showAll"));
            for (JsonObject o : user.orders) if (showAll || o.get("Active").getAsBoolean()) orders.add(o);
            return ok(ordersResponse(orders));
        }
        if ("GET".equals(method) && is(p, "orders", "*")) {
            JsonObject order = order(user, p[1]);
            if (order == null) return message(404, "ERROR", "Not found", "No such order.");
            return ok(ordersResponse(single(order)));
        }
        if ("POST".equals(method) && is(p, "orders", "*", "feedback")) {
            JsonObject order = order(user, p[1]);
            if (order == null) return message(404, "ERROR", "Not found", "No such order.");
            order.add("Feedback", body);
            return ok(success());
        }
        if ("POST".equals(method) && is(p, "vendororders", "*", "reorder")) {
            for (JsonObject o : user.orders) {
                for (JsonElement vo : o.getAsJsonArray("VendorOrders")) {
                    if (!p[1].equals(str(vo.getAsJsonObject(), "UUID"))) continue;
                    String vendorUUID = str(vo.getAsJsonObject().getAsJsonObject("Vendor"), "UUID");
                    for (JsonElement li : vo.getAsJsonObject().getAsJsonArray("LineItems")) {
                        JsonObject item = menuItemByProduct(vendorUUID, str(li.getAsJsonObject().getAsJsonObject("Product"), "UUID"));
                        if (item != null) addToCart(user, vendorUUID, item, li.getAsJsonObject().get("Quantity").getAsInt());
                    }
                    return ok(success());
                }
            }
            return message(404, "ERROR", "Not found", "No such order.");
        }

        // the user
        if (is(p, "user", "profile")) {
            if ("PUT".equals(method)) {
                user.profile = body;
                return ok(success());
            }
            JsonObject r = new JsonObject();
            r.add("UserProfile", user.profile);
            return ok(r);
        }
        if ("PUT".equals(method) && is(p, "user", "pushtoken")) {
            user.pushToken = str(body, "PushToken");
            return ok(success());
        }
        if ("GET".equals(method) && is(p, "systems", "unauthenticated")) {
            JsonObject r = new JsonObject();
            r.add("Systems", user.detailsGiven ? new JsonArray() : mData.getAsJsonArray("Systems"));
            return ok(r);
        }
        if ("GET".equals(method) && is(p, "systems", "unauthenticated", "*")) {
            JsonObject r = new JsonObject();
            r.add("System", system(p[2]));
            return ok(r);
        }
        if ("POST".equals(method) && is(p, "systems", "*", "authenticate")) {
            // The screen sends its fields in this order: location, name, e-mail, phone number.
            String name = str(body, "Password");
            String email = str(body, "FirstName");
            String phone = str(body, "LastName");
            JsonObject r = new JsonObject();
            if (isBlank(name) || email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || phone == null || !phone.replaceAll("[^0-9]", "").matches("\\d{7,15}")) {
                r.addProperty("Status", "Please enter your name, a valid e-mail and phone number.");
                return ok(r);
            }
            user.profile.addProperty("Name", name);
            user.profile.addProperty("Email", email);
            user.profile.addProperty("PhoneNumber", phone);
            user.detailsGiven = true;
            String newToken = UUID.randomUUID().toString();
            mTokenToDevice.put(newToken, device);
            r.addProperty("Status", "SUCCESS");
            r.addProperty("Token", newToken);
            return ok(r);
        }

        // payment methods and the processors' client settings
        if (is(p, "vendors", "*", "paymentmethods")) {
            String processor = processor(p[1]);
            if ("POST".equals(method)) return addPaymentMethod(user, processor, body);
            JsonObject r = new JsonObject();
            JsonArray methods = new JsonArray();
            for (JsonObject m : user.paymentMethods.getOrDefault(processor, new ArrayList<>())) methods.add(m);
            r.add("PaymentMethods", methods);
            r.addProperty("PrimaryPaymentType", processor);
            r.add("Venue", venue());
            return ok(r);
        }
        if (is(p, "vendors", "*", "paymentmethods", "*")) {
            List<JsonObject> methods = user.paymentMethods.getOrDefault(processor(p[1]), new ArrayList<>());
            for (JsonObject m : methods) {
                if (!p[3].equals(str(m, "Identifier"))) continue;
                if ("DELETE".equals(method)) {
                    methods.remove(m);
                    user.cards.remove(p[3]);
                } else {
                    if (body.has("Name")) m.add("Name", body.get("Name"));
                    if (body.has("Default") && body.get("Default").getAsBoolean()) {
                        for (JsonObject other : methods) other.addProperty("Default", other == m);
                    }
                }
                return ok(success());
            }
            return message(404, "ERROR", "Not found", "No such payment method.");
        }
        if ("GET".equals(method) && is(p, "authorizenet", "clientinfo")) {
            return ok(mData.getAsJsonObject("Gateway").getAsJsonObject("AuthorizeNET"));
        }
        if ("GET".equals(method) && is(p, "braintree", "tokenizationkey")) {
            return ok(mData.getAsJsonObject("Gateway").getAsJsonObject("Braintree"));
        }
        return message(404, "ERROR", "Not found", "Unknown request " + method + " " + uri.getPath());
    }

    // ---- cart and orders

    private void addToCart(User user, String vendorUUID, JsonObject menuItem, int quantity) {
        String productUUID = str(menuItem.getAsJsonObject("Product"), "UUID");
        for (JsonObject line : user.lineItems) {
            if (vendorUUID.equals(str(line, "VendorUUID")) && productUUID.equals(str(line.getAsJsonObject("Product"), "UUID"))
                    && line.getAsJsonArray("ChildItems").size() == 0) {
                line.addProperty("Quantity", line.get("Quantity").getAsInt() + quantity);
                return;
            }
        }
        user.lineItems.add(newLine(menuItem, vendorUUID, quantity));
    }

    private static JsonObject newLine(JsonObject menuItem, String vendorUUID, int quantity) {
        JsonObject line = new JsonObject();
        line.addProperty("UUID", UUID.randomUUID().toString());
        line.addProperty("VendorUUID", vendorUUID);
        line.add("Product", menuItem.getAsJsonObject("Product").deepCopy());
        line.addProperty("Quantity", quantity);
        line.add("ChildItems", new JsonArray());
        return line;
    }

    private static BigDecimal lineTotal(JsonObject line) {
        JsonObject product = line.getAsJsonObject("Product");
        BigDecimal price = product.has("Price") ? product.get("Price").getAsBigDecimal() : BigDecimal.ZERO;
        for (JsonElement child : line.getAsJsonArray("ChildItems")) price = price.add(lineTotal(child.getAsJsonObject()));
        return price.multiply(BigDecimal.valueOf(line.get("Quantity").getAsInt())).setScale(2, RoundingMode.HALF_UP);
    }

    /** The cart as one order: a vendor order per vendor, each priced with its tax. */
    private JsonObject cartOrder(User user) {
        BigDecimal taxRate = mData.get("TaxRate").getAsBigDecimal();
        Map<String, JsonObject> vendorOrders = new LinkedHashMap<>();
        for (JsonObject line : user.lineItems) {
            String vendorUUID = str(line, "VendorUUID");
            JsonObject vo = vendorOrders.get(vendorUUID);
            if (vo == null) {
                vo = new JsonObject();
                vo.addProperty("UUID", user.cartUUID + "-" + vendorUUID);
                vo.add("Vendor", vendorOf(vendor(vendorUUID)));
                vo.add("Venue", venue());
                vo.add("LineItems", new JsonArray());
                vo.addProperty("Subtotal", BigDecimal.ZERO);
                vendorOrders.put(vendorUUID, vo);
            }
            JsonObject priced = line.deepCopy();
            priced.addProperty("Total", lineTotal(line));
            // A line item without options has no child list at all, as the screens expect.
            if (priced.getAsJsonArray("ChildItems").size() == 0) priced.remove("ChildItems");
            vo.getAsJsonArray("LineItems").add(priced);
            vo.addProperty("Subtotal", vo.get("Subtotal").getAsBigDecimal().add(lineTotal(line)));
        }
        BigDecimal subtotal = BigDecimal.ZERO;
        BigDecimal total = BigDecimal.ZERO;
        JsonArray vos = new JsonArray();
        for (JsonObject vo : vendorOrders.values()) {
            BigDecimal voSubtotal = vo.get("Subtotal").getAsBigDecimal();
            BigDecimal tax = voSubtotal.multiply(taxRate).setScale(2, RoundingMode.HALF_UP);
            JsonArray breakdowns = new JsonArray();
            JsonObject taxRow = new JsonObject();
            taxRow.addProperty("Name", "Tax");
            taxRow.addProperty("Price", tax);
            breakdowns.add(taxRow);
            vo.add("PriceBreakdowns", breakdowns);
            vo.addProperty("Total", voSubtotal.add(tax));
            subtotal = subtotal.add(voSubtotal);
            total = total.add(voSubtotal).add(tax);
            vos.add(vo);
        }
        JsonObject order = new JsonObject();
        order.addProperty("UUID", user.cartUUID);
        order.addProperty("Active", false);
        order.addProperty("PaymentRequired", true);
        order.addProperty("Subtotal", subtotal);
        order.addProperty("Total", total);
        order.add("VendorOrders", vos);
        return order;
    }

    private Reply submit(User user, JsonObject body) {
        if (user.lineItems.isEmpty()) return message(400, "ERROR", "Empty cart", "There is nothing to order.");
        if (!user.detailsGiven) {
            JsonObject r = new JsonObject();
            r.addProperty("RequiredAuthenticationType", "SYSTEM_AUTHENTICATION");
            return new Reply(401, r);
        }
        JsonObject order = cartOrder(user);
        BigDecimal expected = body.has("ExpectedCost") && !body.get("ExpectedCost").isJsonNull() ? body.get("ExpectedCost").getAsBigDecimal() : null;
        if (expected != null && expected.compareTo(order.get("Total").getAsBigDecimal()) != 0) {
            return message(409, "PRICE_CHANGED", "Prices changed", "The total is now " + order.get("Total").getAsBigDecimal() + ". Please review your order.");
        }
        JsonObject payment = body.has("PaymentObject") && body.get("PaymentObject").isJsonObject() ? body.getAsJsonObject("PaymentObject") : null;
        String methodID = str(body, "PaymentMethodID");
        if (payment != null && payment.has("PaymentMethod")) methodID = str(payment.getAsJsonObject("PaymentMethod"), "Identifier");
        JsonObject card = methodID == null ? null : user.cards.get(methodID);
        if (card == null) return message(400, "ERROR", "No payment method", "Choose a payment method.");
        String declined = charge(card);
        if (declined != null) return message(402, "DECLINED", "Payment declined", declined);

        order.addProperty("Active", true);
        order.addProperty("PaymentRequired", false);
        order.addProperty("TimePlaced", Instant.now().toString());
        order.addProperty("StatusMessage", "Preparing");
        for (JsonElement vo : order.getAsJsonArray("VendorOrders")) {
            JsonArray actions = new JsonArray();
            for (String[] a : new String[][]{{"REORDER", "Order again"}, {"ORDER_FEEDBACK", "Give feedback"}}) {
                JsonObject action = new JsonObject();
                action.addProperty("Type", a[0]);
                action.addProperty("Title", a[1]);
                actions.add(action);
            }
            vo.getAsJsonObject().add("Actions", actions);
            vo.getAsJsonObject().addProperty("ExternalID", String.valueOf(1000 + user.orders.size()));
            vo.getAsJsonObject().addProperty("StatusMessage", "Preparing");
        }
        user.orders.add(0, order);
        user.lineItems.clear();
        user.cartUUID = UUID.randomUUID().toString();

        Reply reply = message(200, "SUCCESS", "Order placed", "Your order is being prepared.");
        JsonObject action = new JsonObject();
        action.addProperty("Action", "NAVIGATE_ORDERS_PAGE");
        action.addProperty("Title", "View order");
        JsonObject params = new JsonObject();
        JsonObject nav = new JsonObject();
        nav.addProperty("OrderUuid", str(order, "UUID"));
        params.add("NAVIGATE_ORDERS_PAGE", nav);
        action.add("Parameters", params);
        JsonArray actions = new JsonArray();
        actions.add(action);
        ((JsonObject) reply.body).add("Actions", actions);
        return reply;
    }

    // ---- payment gateway

    /** Stores a card the processor tokenized; a malformed card is refused. */
    private Reply addPaymentMethod(User user, String processor, JsonObject body) {
        String token = str(body, "AuthorizeNETToken");
        if (token == null) token = str(body, "BraintreePaymentMethodNonce");
        if (token == null) return message(400, "ERROR", "Card not added", "This payment type cannot be added here.");
        JsonObject card;
        try {
            // Unlike the real Authorize.Net and Braintree services, whose tokens and nonces are
            // opaque references the gateway resolves on its own side, this stub treats the token
            // as Base64-encoded JSON and reads the card's number and expiry straight out of it.
            // Any JSON object encoded this way can be stored as a card.
            card = JsonParser.parseString(new String(Base64.getDecoder().decode(token), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return message(400, "ERROR", "Card not added", "The card token is not valid.");
        }
        String number = str(card, "number");
        if (number == null || !luhn(number) || expired(card)) {
            return message(400, "ERROR", "Card not added", "The card number or expiration date is not valid.");
        }
        List<JsonObject> methods = user.paymentMethods.computeIfAbsent(processor, k -> new ArrayList<>());
        JsonObject method = new JsonObject();
        String id = UUID.randomUUID().toString();
        method.addProperty("Identifier", id);
        method.addProperty("Name", brand(number) + " ending in " + number.substring(number.length() - 4));
        method.addProperty("Description", "Expires " + str(card, "expirationMonth") + "/" + str(card, "expirationYear"));
        method.addProperty("Default", methods.isEmpty());
        method.addProperty("Removable", true);
        methods.add(method);
        user.cards.put(id, card);
        return ok(message(200, "SUCCESS", null, null).body);
    }

    /** Null when the charge is approved, else why it was declined. */
    private String charge(JsonObject card) {
        // No gateway is contacted here. A card is declined only when its number appears in the
        // data file's DeclinedCards list or its expiry month has passed, and every other stored
        // card is approved.
        for (JsonElement declined : mData.getAsJsonObject("Gateway").getAsJsonArray("DeclinedCards")) {
            if (declined.getAsString().equals(str(card, "number"))) return "Your card was declined. Please use another card.";
        }
        if (expired(card)) return "Your card has expired.";
        return null;
    }

    private static boolean expired(JsonObject card) {
        try {
            int month = Integer.parseInt(str(card, "expirationMonth"));
            int year = Integer.parseInt(str(card, "expirationYear"));
            if (year < 100) year += 2000;
            return YearMonth.of(year, month).isBefore(YearMonth.now());
        } catch (RuntimeException e) {
            return true;
        }
    }

    private static boolean luhn(String number) {
        if (!number.matches("\\d{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1 && (d *= 2) > 9) d -= 9;
            sum += d;
        }
        return sum % 10 == 0;
    }

    private static String brand(String number) {
        if (number.startsWith("4")) return "Visa";
        if (number.matches("^(5[1-5]|2[2-7]).*")) return "Mastercard";
        if (number.matches("^3[47].*")) return "Amex";
        if (number.matches("^6.*")) return "Discover";
        return "Card";
    }

    // ---- lookups

    private JsonObject venue() {
        return mData.getAsJsonObject("Venue");
    }

    /** The processor a payment-methods path names: its own name, else the venue's first type. */
    private String processor(String id) {
        for (JsonElement type : venue().getAsJsonArray("PaymentTypes")) {
            if (type.getAsString().equals(id)) return id;
        }
        return venue().getAsJsonArray("PaymentTypes").get(0).getAsString();
    }

    private JsonObject vendor(String uuid) {
        JsonArray vendors = mData.getAsJsonArray("Vendors");
        if ("default".equals(uuid)) return vendors.get(0).getAsJsonObject();
        for (JsonElement v : vendors) if (uuid.equals(str(v.getAsJsonObject(), "UUID"))) return v.getAsJsonObject();
        return null;
    }

    /** A vendor as the lists show it, without its menu. */
    private static JsonObject vendorOf(JsonObject vendor) {
        JsonObject copy = vendor.deepCopy();
        copy.remove("Menu");
        return copy;
    }

    private List<JsonObject> menuItems(String vendorUUID) {
        List<JsonObject> items = new ArrayList<>();
        JsonObject vendor = vendor(vendorUUID);
        if (vendor == null) return items;
        collect(vendor.getAsJsonObject("Menu").getAsJsonArray("MenuItems"), items);
        return items;
    }

    private static void collect(JsonArray array, List<JsonObject> into) {
        if (array == null) return;
        for (JsonElement e : array) {
            into.add(e.getAsJsonObject());
            collect(e.getAsJsonObject().getAsJsonArray("ChildItems"), into);
        }
    }

    private JsonObject menuItem(String vendorUUID, String uuid) {
        for (JsonObject item : menuItems(vendorUUID)) if (uuid.equals(str(item, "UUID")) && item.getAsJsonObject("Product").has("Price")) return item;
        return null;
    }

    private JsonObject menuItemByProduct(String vendorUUID, String productUUID) {
        for (JsonObject item : menuItems(vendorUUID)) if (productUUID.equals(str(item.getAsJsonObject("Product"), "UUID"))) return item;
        return null;
    }

    private JsonObject scannedItem(String vendorUUID, String code) {
        for (JsonObject item : menuItems(vendorUUID)) if (code != null && code.equals(str(item, "ScanCode"))) return item;
        return null;
    }

    private static JsonObject lineItem(User user, String uuid) {
        for (JsonObject line : user.lineItems) if (uuid.equals(str(line, "UUID"))) return line;
        return null;
    }

    private static JsonObject order(User user, String uuid) {
        for (JsonObject o : user.orders) if (uuid.equals(str(o, "UUID"))) return o;
        return null;
    }

    private JsonObject system(String uuid) {
        for (JsonElement s : mData.getAsJsonArray("Systems")) if (uuid.equals(str(s.getAsJsonObject(), "UUID"))) return s.getAsJsonObject();
        return null;
    }

    // ---- helpers

    private JsonObject ordersResponse(JsonArray orders) {
        JsonObject r = new JsonObject();
        r.add("Orders", orders);
        r.add("Venue", venue());
        return r;
    }

    private static JsonArray single(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static boolean is(String[] path, String... pattern) {
        if (path.length != pattern.length) return false;
        for (int i = 0; i < path.length; i++) if (!"*".equals(pattern[i]) && !pattern[i].equals(path[i])) return false;
        return true;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JsonObject success() {
        JsonObject r = new JsonObject();
        r.addProperty("Status", "SUCCESS");
        return r;
    }

    private static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    private static Reply message(int code, String status, String title, String text) {
        JsonObject r = new JsonObject();
        r.addProperty("Status", status);
        if (title != null) r.addProperty("Title", title);
        if (text != null) r.addProperty("Message", text);
        return new Reply(code, r);
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        JsonElement e = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }
}
