/*
 * Stand-in for the media server's feedback surveys (the G38 survey card: SurveyRequestUtil),
 * answered on this machine by the local stand-in HTTP server (JDK com.sun.net.httpserver).
 * Start: FeedbackModule.register(server, dataDir) on the shared server, and point the app's
 * media_url (Config.MEDIA_URL) at "http://127.0.0.1:PORT/media".
 *
 * GET  /media/feedback/NAME.json  the survey of <data>/feedback/NAME.json; each question's
 *                                 "selection" is the answers kept for the caller's ticket
 *                                 (X-BelraVel-Ticket header, "" when signed out)
 * POST /media/feedback/answers    {"surveyId","feedbackId","choices":[{"id","rangeInput"}]}: keeps
 *                                 the answers for the ticket; 404 for an unknown survey or
 *                                 question, 409 when the question is closed, 400 when a choice is
 *                                 not one of the question's (a slider may answer on the question id)
 *
 * Answers live in memory per register() call. Data folder: the one given (stubs/server/data when none).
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
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class FeedbackModule {
    private final File surveysDir;
    /** ticket + survey id + question id -> the answers given */
    private final Map<String, JsonArray> answers = new ConcurrentHashMap<>();

    private FeedbackModule(File dataDir) {
        surveysDir = new File(dataDir == null ? new File("stubs/server/data") : dataDir, "feedback");
    }

    public static void register(HttpServer server, File dataDir) {
        FeedbackModule module = new FeedbackModule(dataDir);
        server.createContext("/media/feedback/", module::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String ticket = exchange.getRequestHeaders().getFirst("X-BelraVel-Ticket");
            if (ticket == null) ticket = "";
            if ("POST".equals(exchange.getRequestMethod()) && path.equals("/media/feedback/answers")) {
                answer(exchange, ticket);
                return;
            }
            String name = path.substring("/media/feedback/".length());
            JsonObject survey = name.matches("[A-Za-z0-9_-]+\\.json") ? read(new File(surveysDir, name)) : null;
            if (survey == null) {
                send(exchange, 404, "{}");
                return;
            }
            String surveyId = survey.get("id").getAsString();
            for (JsonElement question : questions(survey)) {
                JsonObject q = question.getAsJsonObject();
                JsonArray given = answers.get(key(ticket, surveyId, q.get("id").getAsString()));
                if (given != null) q.add("selection", given);
            }
            send(exchange, 200, survey.toString());
        } finally {
            exchange.close();
        }
    }

    private void answer(HttpExchange exchange, String ticket) throws IOException {
        JsonObject body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        String surveyId = body.get("surveyId").getAsString();
        String feedbackId = body.get("feedbackId").getAsString();
        JsonObject question = null;
        File[] files = surveysDir.listFiles((dir, n) -> n.endsWith(".json"));
        for (File file : files == null ? new File[0] : files) {
            JsonObject survey = read(file);
            if (survey == null || !surveyId.equals(survey.get("id").getAsString())) continue;
            for (JsonElement q : questions(survey)) {
                if (feedbackId.equals(q.getAsJsonObject().get("id").getAsString())) question = q.getAsJsonObject();
            }
        }
        if (question == null) {
            send(exchange, 404, "{}");
            return;
        }
        if (question.has("closed") && question.get("closed").getAsBoolean()) {
            send(exchange, 409, "{\"error\":\"closed\"}");
            return;
        }
        Set<String> ids = new HashSet<>();
        ids.add(feedbackId);
        if (question.has("choices")) {
            for (JsonElement c : question.getAsJsonArray("choices")) ids.add(c.getAsJsonObject().get("id").getAsString());
        }
        JsonArray choices = body.getAsJsonArray("choices");
        for (JsonElement c : choices) {
            if (!ids.contains(c.getAsJsonObject().get("id").getAsString())) {
                send(exchange, 400, "{\"error\":\"unknown choice\"}");
                return;
            }
        }
        answers.put(key(ticket, surveyId, feedbackId), choices);
        send(exchange, 200, new Gson().toJson(Map.of("feedbackId", feedbackId, "answers", choices.size())));
    }

    private static JsonArray questions(JsonObject survey) {
        return survey.has("questions") ? survey.getAsJsonArray("questions") : new JsonArray();
    }

    private static String key(String ticket, String surveyId, String feedbackId) {
        return ticket + "\n" + surveyId + "\n" + feedbackId;
    }

    private static JsonObject read(File file) throws IOException {
        if (!file.isFile()) return null;
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
