/*
 * Stand-in for the waivers API server (ticket, the user's waiver and accounts, signing a waiver,
 * adding a sub-account), answered on this machine by the local HTTP server (JDK
 * com.sun.net.httpserver). Register it on the shared stand-in server; its paths live under
 * /waivers-api/, so give WaiversManager.initialize the base URL "http://127.0.0.1:PORT/waivers-api/".
 *
 * Data folder (optional): waivers/waiver.json replaces the built-in waiver (a Waiver object:
 * uuid, documentTitle, isAvailableForSubaccount, optin...). Accounts start as the signed-in user
 * alone; added sub-accounts and signatures are kept in memory per register() call. Times in answers
 * are milliseconds since the epoch, as the app formats them.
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

public final class WaiversModule {
    static final String BUILT_IN = "{\"uuid\":\"w1\",\"documentTitle\":\"Fan waiver\",\"isActive\":true,"
            + "\"isAvailableForSubaccount\":true,\"isSignatureRequired\":true,"
            + "\"confirmationTitle\":\"Thanks\",\"confirmationMessage\":\"Your waiver is signed.\","
            + "\"optin\":{\"key\":\"terms\",\"value\":\"I agree\",\"isRequired\":true},"
            + "\"metadata\":{\"description\":\"Add a minor\",\"optin\":\"I am the guardian\"}}";

    private WaiversModule() {
    }

    public static void register(HttpServer server, File dataDir) {
        File custom = dataDir == null ? null : new File(dataDir, "waivers/waiver.json");
        final JsonObject waiver;
        try {
            waiver = JsonParser.parseString(custom != null && custom.canRead()
                    ? new String(Files.readAllBytes(custom.toPath()), StandardCharsets.UTF_8) : BUILT_IN).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        final JsonArray accounts = new JsonArray();
        JsonObject self = new JsonObject();
        self.addProperty("subaccountUuid", "");
        self.addProperty("fullName", "Signed-in user");
        self.addProperty("type", "primary");
        self.addProperty("isSigned", false);
        accounts.add(self);

        server.createContext("/waivers-api/", ex -> {
            String path = ex.getRequestURI().getPath().substring("/waivers-api/".length());
            String[] parts = path.split("/");
            synchronized (accounts) {
                if (parts[0].equals("ticket")) {
                    JsonObject body = readJson(ex);
                    JsonObject out = new JsonObject();
                    out.addProperty("ticket", "wt-" + (body.has("authToken") ? body.get("authToken").getAsString() : ""));
                    out.addProperty("expireTime", String.valueOf(System.currentTimeMillis() + 3600_000L));
                    json(ex, 200, out);
                } else if (parts[0].equals("user")) { // the card source: the waiver and who can sign it
                    JsonObject out = new JsonObject();
                    out.add("waiver", waiver);
                    out.add("accounts", accounts);
                    json(ex, 200, out);
                } else if (parts.length >= 3 && parts[0].equals("waivers") && parts[2].equals("sign")) {
                    drain(ex);
                    JsonObject account = null;
                    String subId = parts.length > 3 ? parts[3] : "";
                    for (JsonElement a : accounts) {
                        if (a.getAsJsonObject().get("subaccountUuid").getAsString().equals(subId)) account = a.getAsJsonObject();
                    }
                    if (!parts[1].equals(waiver.get("uuid").getAsString()) || account == null) {
                        error(ex, 404, "Not found", "No such waiver or account.");
                        return;
                    }
                    account.addProperty("isSigned", true);
                    account.addProperty("signedTimestamp", System.currentTimeMillis());
                    JsonObject out = new JsonObject();
                    out.addProperty("timestamp", System.currentTimeMillis());
                    out.addProperty("signedDocumentURL", "http://" + ex.getLocalAddress().getHostString() + ":"
                            + ex.getLocalAddress().getPort() + "/waivers-api/signed/" + parts[1] + "/" + subId);
                    out.add("confirmationTitle", waiver.get("confirmationTitle"));
                    out.add("confirmationMessage", waiver.get("confirmationMessage"));
                    json(ex, 200, out);
                } else if (parts.length == 3 && parts[0].equals("waivers") && parts[2].equals("subaccounts")) {
                    JsonObject body = readJson(ex);
                    String first = str(body, "firstName");
                    String last = str(body, "lastName");
                    if (!parts[1].equals(waiver.get("uuid").getAsString())) {
                        error(ex, 404, "Not found", "No such waiver.");
                    } else if (first.isEmpty() || last.isEmpty() || str(body, "dob").isEmpty()) {
                        error(ex, 400, "Missing details", "First name, last name and date of birth are required.");
                    } else {
                        JsonObject sub = new JsonObject();
                        String id = UUID.randomUUID().toString();
                        sub.addProperty("uuid", id);
                        sub.addProperty("firstName", first);
                        sub.addProperty("lastName", last);
                        sub.addProperty("gender", str(body, "gender"));
                        sub.addProperty("dob", str(body, "dob"));
                        sub.addProperty("createTimestamp", System.currentTimeMillis());
                        JsonObject account = new JsonObject();
                        account.addProperty("subaccountUuid", id);
                        account.addProperty("fullName", first + " " + last);
                        account.addProperty("type", "subaccount");
                        account.addProperty("isSigned", false);
                        accounts.add(account);
                        JsonObject out = new JsonObject();
                        out.add("subaccount", sub);
                        json(ex, 200, out);
                    }
                } else {
                    error(ex, 404, "Not found", "Unknown path " + path);
                }
            }
        });
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString().trim() : "";
    }

    private static void drain(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            in.readAllBytes();
        }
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
        err.addProperty("title", title);
        err.addProperty("message", message);
        JsonObject out = new JsonObject();
        out.add("error", err);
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
