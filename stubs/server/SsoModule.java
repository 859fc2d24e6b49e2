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
 * GET  /sso/profile   the signed-in account's profile entries
 * POST /sso/segmentation/token  a segmentation token for the signed-in account
 * POST /sso/logout    ends the ticket
 * POST /sso/password/begin     <PasswordResetRequest><Identity/></..> "mails" a 6-digit recovery PIN
 *                              (kept in resetPins, the stand-in's outbox); 404 for an unknown account
 * POST /sso/password/validate  <Identity/><Pin/> checks the PIN (400 when wrong)
 * POST /sso/password/end       <Identity/><Pin/><Passphrase/> sets the new passphrase and spends the PIN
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
        final String yinzId = UUID.randomUUID().toString();

        Account(String passphrase) {
            this.passphrase = passphrase;
        }
    }

    /** The recovery PINs sent, by account email (the stand-in's outbox). */
    public static final Map<String, String> resetPins = new java.util.concurrent.ConcurrentHashMap<>();

    private final Map<String, Account> accounts = new HashMap<>();
    /** Open tickets and the identity each belongs to. */
    private final Map<String, String> tickets = new HashMap<>();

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
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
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
                StringBuilder xml = new StringBuilder("<Profile><YinzId>").append(account.yinzId).append("</YinzId>");
                for (Map.Entry<String, String> field : account.profile.entrySet()) {
                    xml.append("<Entry><Key>").append(escape(field.getKey())).append("</Key><Value>")
                            .append(escape(field.getValue())).append("</Value></Entry>");
                }
                send(exchange, 200, xml.append("</Profile>").toString());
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
