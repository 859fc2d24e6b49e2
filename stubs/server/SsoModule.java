/*
 * Stand-in for the app's sign-in (SSO) server, used by the app core's account manager and its SSO
 * methods, answered on this machine by the local stand-in HTTP server (JDK
 * com.sun.net.httpserver). Point the app at it by setting the signon_server_url setting (Config's
 * SIGN_ON_URL, the account manager's auth base URL) to "http://127.0.0.1:PORT/sso".
 *
 * POST /sso/register  <RegisterRequest><Credentials><Identity/><Passphrase/></Credentials>
 *                     <CreateNewAccount>true</CreateNewAccount><Profile><Entry><Key/><Value/></Entry>..
 *                     creates the account (409 if it exists); with CreateNewAccount false it signs in
 * POST /sso/login     <LoginRequest><Credentials>..</Credentials></LoginRequest> signs in (401 on a
 *                     wrong passphrase); both answer <AuthResponse><Ticket/><ValidSpan/></AuthResponse>
 * GET  /sso/profile   the signed-in account's profile entries: with ?segment=S that segment's
 *                     entries, without it the account's own entries and every segment's together
 * POST /sso/profile   <ProfileUpdate><Entry><Key/><Value/></Entry>..</ProfileUpdate> writes the entries
 *                     into ?segment=S (the account's own entries without it); answers the segment
 * GET/POST /sso/device/profile?deviceId=D&segment=S  the same for a device's profile (no sign-in)
 * POST /sso/profile/image  multipart form with "key" and "file": stores the image under the key
 * GET  /sso/profile/image/KEY  the stored image
 * POST /sso/segmentation/token  a segmentation token for the signed-in account
 * POST /sso/logout    ends the ticket
 * POST /sso/password/begin     <PasswordResetRequest><Identity/></..> "mails" a 6-digit recovery PIN
 *                              (kept in resetPins, the stand-in's outbox); 404 for an unknown account
 * POST /sso/password/validate  <Identity/><Pin/> checks the PIN (400 when wrong)
 * POST /sso/password/end       <Identity/><Pin/><Passphrase/> sets the new passphrase and spends the PIN
 * GET  /sso/web               the web sign-in page (a feature's web sign-in, AuthWebActivity): its form
 *                              signs in at /sso/login and hands the ticket to the app's web bridge
 * The ticket goes in the "ticket" query parameter or an "Authorization: Bearer TICKET" header.
 *
 * Data folder (optional): sso/accounts.txt, one "identity passphrase" account a line.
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SsoModule {
    /** How long a ticket stays valid, in seconds. */
    static final int VALID_SPAN = 3600;

    private static final class Account {
        final String passphrase;
        final Map<String, String> profile = new LinkedHashMap<>();
        /** The profile's segments, by segment name. */
        final Map<String, Map<String, String>> segments = new LinkedHashMap<>();
        final String yinzId = UUID.randomUUID().toString();

        Account(String passphrase) {
            this.passphrase = passphrase;
        }
    }

    /** The recovery PINs sent, by account email (the stand-in's outbox). */
    public static final Map<String, String> resetPins = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * The web sign-in page: it signs in at /sso/login and hands the ticket to the app through its
     * web bridge (YinzNativeApplication.ycSSOStoreTicket, then ycSSOAuthFinished).
     */
    static final String WEB_SIGN_IN = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Sign In</title></head><body>"
            + "<form onsubmit=\"return signIn()\"><input id=\"email\" type=\"email\"><input id=\"password\" type=\"password\">"
            + "<button>Sign In</button></form><p id=\"error\"></p><script>"
            + "function esc(v){return v.replace(/&/g,'&amp;').replace(/</g,'&lt;');}"
            + "function signIn(){var x=new XMLHttpRequest();x.open('POST','/sso/login');x.onload=function(){"
            + "var d=new DOMParser().parseFromString(x.responseText,'text/xml');"
            + "function t(n){var e=d.getElementsByTagName(n)[0];return e?e.textContent:'';}"
            + "if(x.status!=200){document.getElementById('error').textContent=t('Message');return;}"
            + "YinzNativeApplication.ycSSOStoreTicket(t('YinzId'),false,t('Ticket'),t('ValidSpan'),'','');"
            + "YinzNativeApplication.ycSSOAuthFinished(true);};"
            + "x.send('<LoginRequest><Credentials><Identity>'+esc(email.value)+'</Identity><Passphrase>'"
            + "+esc(password.value)+'</Passphrase></Credentials></LoginRequest>');return false;}"
            + "</script></body></html>";

    private final Map<String, Account> accounts = new HashMap<>();
    /** Open tickets and the identity each belongs to. */
    private final Map<String, String> tickets = new HashMap<>();
    /** Device profiles' segments, by device id, then segment name. */
    private final Map<String, Map<String, Map<String, String>>> deviceProfiles = new HashMap<>();
    /** Uploaded images, by key. */
    private final Map<String, byte[]> images = new HashMap<>();

    private SsoModule(File dataDir) throws IOException {
        File seed = dataDir == null ? null : new File(dataDir, "sso/accounts.txt");
        if (seed != null && seed.isFile()) {
            for (String line : Files.readAllLines(seed.toPath(), StandardCharsets.UTF_8)) {
                String[] parts = line.trim().split("\\s+", 2);
                if (parts.length == 2) {
                    Account account = new Account(parts[1]);
                    account.profile.put("email", parts[0]);
                    accounts.put(parts[0], account);
                }
            }
        }
    }

    public static void register(HttpServer server, File dataDir) throws IOException {
        SsoModule module = new SsoModule(dataDir);
        server.createContext("/sso/", module::handle);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8);
        if (path.startsWith("/sso/profile/image")) {
            image(exchange, path, raw);
            return;
        }
        if (path.equals("/sso/web")) {
            byte[] page = WEB_SIGN_IN.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
            return;
        }
        switch (path) {
            case "/sso/register": {
                String identity = text(body, "Identity");
                String passphrase = text(body, "Passphrase");
                if (identity.isEmpty() || passphrase.isEmpty()) {
                    error(exchange, 400, "INVALID_INPUT", "Identity and passphrase are required");
                    return;
                }
                if (!"true".equalsIgnoreCase(text(body, "CreateNewAccount"))) {
                    signIn(exchange, identity, passphrase);
                    return;
                }
                if (accounts.containsKey(identity)) {
                    error(exchange, 409, "ACCOUNT_EXISTS", "An account with this email already exists");
                    return;
                }
                Account account = new Account(passphrase);
                account.profile.put("email", identity);
                Matcher entry = Pattern.compile("<Entry>\\s*<Key>([^<]*)</Key>\\s*<Value>([^<]*)</Value>\\s*</Entry>").matcher(body);
                while (entry.find()) {
                    account.profile.put(entry.group(1), entry.group(2));
                }
                accounts.put(identity, account);
                sendTicket(exchange, identity);
                return;
            }
            case "/sso/login":
                signIn(exchange, text(body, "Identity"), text(body, "Passphrase"));
                return;
            case "/sso/profile": {
                Account account = signedIn(exchange);
                if (account == null) return;
                String segment = query(exchange, "segment");
                Map<String, String> entries;
                if (segment == null || segment.isEmpty()) {
                    entries = account.profile;
                    if ("POST".equals(exchange.getRequestMethod())) {
                        update(entries, body);
                    } else {
                        entries = new LinkedHashMap<>(account.profile);
                        for (Map<String, String> values : account.segments.values()) entries.putAll(values);
                    }
                } else {
                    entries = account.segments.computeIfAbsent(segment, k -> new LinkedHashMap<>());
                    if ("POST".equals(exchange.getRequestMethod())) update(entries, body);
                }
                sendProfile(exchange, account.yinzId, entries);
                return;
            }
            case "/sso/device/profile": {
                String deviceId = query(exchange, "deviceId");
                if (deviceId == null || deviceId.isEmpty()) {
                    error(exchange, 400, "INVALID_INPUT", "A device id is required");
                    return;
                }
                String segment = query(exchange, "segment");
                Map<String, String> entries = deviceProfiles.computeIfAbsent(deviceId, k -> new HashMap<>())
                        .computeIfAbsent(segment == null ? "" : segment, k -> new LinkedHashMap<>());
                if ("POST".equals(exchange.getRequestMethod())) update(entries, body);
                sendProfile(exchange, "", entries);
                return;
            }
            case "/sso/segmentation/token": {
                Account account = signedIn(exchange);
                if (account == null) return;
                send(exchange, 200, "<SegmentationToken><Token>" + UUID.randomUUID() + "</Token><ValidSpan>"
                        + VALID_SPAN + "</ValidSpan><YinzId>" + account.yinzId + "</YinzId></SegmentationToken>");
                return;
            }
            case "/sso/logout": {
                String ticket = ticket(exchange);
                if (ticket == null || tickets.remove(ticket) == null) {
                    error(exchange, 401, "INVALID_CREDS", "Not signed in");
                    return;
                }
                send(exchange, 200, "<LogoutResponse/>");
                return;
            }
            case "/sso/password/begin": {
                String identity = text(body, "Identity");
                if (!accounts.containsKey(identity)) {
                    error(exchange, 404, "LOOKUP_FAILED", "No account with this email");
                    return;
                }
                resetPins.put(identity, String.format("%06d", new java.security.SecureRandom().nextInt(1_000_000)));
                send(exchange, 200, "<PasswordResetResponse><Sent>true</Sent></PasswordResetResponse>");
                return;
            }
            case "/sso/password/validate":
            case "/sso/password/end": {
                String identity = text(body, "Identity");
                String pin = resetPins.get(identity);
                if (pin == null || !pin.equals(text(body, "Pin"))) {
                    error(exchange, 400, "INVALID_INPUT", "The recovery PIN is not valid");
                    return;
                }
                if (path.endsWith("/end")) {
                    String passphrase = text(body, "Passphrase");
                    if (passphrase.isEmpty()) {
                        error(exchange, 400, "INVALID_INPUT", "A new password is required");
                        return;
                    }
                    Account old = accounts.get(identity);
                    Account account = new Account(passphrase);
                    account.profile.putAll(old.profile);
                    accounts.put(identity, account);
                    resetPins.remove(identity);
                }
                send(exchange, 200, "<PasswordResetResponse><Valid>true</Valid></PasswordResetResponse>");
                return;
            }
            default:
                error(exchange, 404, "LOOKUP_FAILED", "No such endpoint");
        }
    }

    /** Writes the Entry (Key, Value) elements of an update into the entries. */
    private static void update(Map<String, String> entries, String body) {
        Matcher entry = Pattern.compile("<Entry>\\s*<Key>([^<]*)</Key>\\s*<Value>([^<]*)</Value>\\s*</Entry>").matcher(body);
        while (entry.find()) {
            entries.put(unescape(entry.group(1)), unescape(entry.group(2)));
        }
    }

    private static void sendProfile(HttpExchange exchange, String yinzId, Map<String, String> entries) throws IOException {
        StringBuilder xml = new StringBuilder("<Profile><YinzId>").append(yinzId).append("</YinzId>");
        for (Map.Entry<String, String> field : entries.entrySet()) {
            xml.append("<Entry><Key>").append(escape(field.getKey())).append("</Key><Value>")
                    .append(escape(field.getValue())).append("</Value></Entry>");
        }
        send(exchange, 200, xml.append("</Profile>").toString());
    }

    /**
     * Stores the "file" part of a multipart upload under its "key" part, or answers a stored image.
     */
    private void image(HttpExchange exchange, String path, byte[] raw) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            byte[] image = images.get(path.substring(Math.min(path.length(), "/sso/profile/image/".length())));
            if (image == null) {
                error(exchange, 404, "LOOKUP_FAILED", "No such image");
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, image.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(image);
            }
            return;
        }
        // ISO-8859-1 keeps one char a byte, so the file part's bytes come back as they were sent.
        String form = new String(raw, StandardCharsets.ISO_8859_1);
        int lineEnd = form.indexOf("\r\n");
        if (!form.startsWith("--") || lineEnd < 0) {
            error(exchange, 400, "INVALID_INPUT", "A multipart form is required");
            return;
        }
        String boundary = form.substring(0, lineEnd);
        String key = null;
        byte[] file = null;
        for (String part : form.split(Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0 || !part.endsWith("\r\n")) continue;
            String headers = part.substring(0, headersEnd);
            String content = part.substring(headersEnd + 4, part.length() - 2);
            if (headers.contains("name=\"key\"")) key = content;
            if (headers.contains("name=\"file\"")) file = content.getBytes(StandardCharsets.ISO_8859_1);
        }
        if (key == null || key.isEmpty() || file == null) {
            error(exchange, 400, "INVALID_INPUT", "A key and a file are required");
            return;
        }
        images.put(key, file);
        send(exchange, 200, "<ImageUpload><Key>" + escape(key) + "</Key></ImageUpload>");
    }

    private static String query(HttpExchange exchange, String name) {
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return null;
        for (String pair : raw.split("&")) {
            if (pair.startsWith(name + "=")) return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
        }
        return null;
    }

    private static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
    }

    private void signIn(HttpExchange exchange, String identity, String passphrase) throws IOException {
        Account account = accounts.get(identity);
        if (account == null || !account.passphrase.equals(passphrase)) {
            error(exchange, 401, "INVALID_CREDS", "The email or password is incorrect");
            return;
        }
        sendTicket(exchange, identity);
    }

    private void sendTicket(HttpExchange exchange, String identity) throws IOException {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        tickets.put(ticket, identity);
        send(exchange, 200, "<AuthResponse><Ticket>" + ticket + "</Ticket><ValidSpan>" + VALID_SPAN
                + "</ValidSpan><YinzId>" + accounts.get(identity).yinzId + "</YinzId></AuthResponse>");
    }

    private Account signedIn(HttpExchange exchange) throws IOException {
        String ticket = ticket(exchange);
        String identity = ticket == null ? null : tickets.get(ticket);
        if (identity == null) {
            error(exchange, 401, "INVALID_CREDS", "Not signed in");
            return null;
        }
        return accounts.get(identity);
    }

    private static String ticket(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header != null && header.startsWith("Bearer ")) return header.substring(7).trim();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return null;
        for (String pair : raw.split("&")) {
            if (pair.startsWith("ticket=")) return URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8);
        }
        return null;
    }

    private static String text(String xml, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(xml);
        return m.find() ? m.group(1).trim() : "";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void error(HttpExchange exchange, int status, String code, String message) throws IOException {
        send(exchange, status, "<Error><Code>" + code + "</Code><Message>" + escape(message) + "</Message></Error>");
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
