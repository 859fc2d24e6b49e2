/*
 * Stand-in for the radio servers the app talks to (the radio config that lists the live streams,
 * and the audio streams themselves), answered on this machine by the local stand-in HTTP server
 * (JDK com.sun.net.httpserver). Point RadioService at it with RadioService.url =
 * "http://127.0.0.1:PORT/radio/STREAM_ID" (and radioLoadingPath = ".../Config/Radio").
 *
 * Data folder (optional): radio/streams.xml replaces the built-in stream list (a Radio element
 * with Stream children: Id attribute, Label, Description, Url; "{base}" in a Url stands for this
 * server's address).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public final class RadioModule {
    static final String STREAMS = "<Radio>"
            + "<Stream Id=\"flagship\" Type=\"A\" Enabled=\"true\"><Label>Flagship</Label><Description>Live game radio</Description><Url>{base}/radio/flagship</Url></Stream>"
            + "<Stream Id=\"spanish\" Type=\"A\" Enabled=\"true\"><Label>Espanol</Label><Description>Spanish broadcast</Description><Url>{base}/radio/spanish</Url></Stream>"
            + "</Radio>";

    /** How many stream requests were answered (the players that tuned in). */
    public static final AtomicInteger streamRequests = new AtomicInteger();

    private RadioModule() {
    }

    public static void register(HttpServer server, File dataDir) {
        // the radio config is a feed: at the server's root, or under /content where the start's ConfigModule shares the server
        for (String path : new String[] {"/Config/Radio", "/content/Config/Radio"}) server.createContext(path, exchange -> {
            String base = "http://" + exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort();
            File custom = dataDir == null ? null : new File(dataDir, "radio/streams.xml");
            String xml = custom != null && custom.canRead()
                    ? new String(Files.readAllBytes(custom.toPath()), StandardCharsets.UTF_8) : STREAMS;
            send(exchange, 200, "text/xml", xml.replace("{base}", base).getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/radio/", exchange -> {
            streamRequests.incrementAndGet();
            String id = exchange.getRequestURI().getPath().substring("/radio/".length());
            // each stream is its own tone, so players can be told apart by ear
            double frequency = 220 + 20 * Math.abs(id.hashCode() % 20);
            send(exchange, 200, "audio/wav", tone(frequency, 2));
        });
    }

    /** A mono 16-bit 8 kHz WAV of a sine tone. */
    static byte[] tone(double frequency, int seconds) {
        int rate = 8000;
        int samples = rate * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + samples * 2);
        int dataSize = samples * 2;
        writeAscii(out, "RIFF");
        writeInt(out, 36 + dataSize);
        writeAscii(out, "WAVE");
        writeAscii(out, "fmt ");
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, rate);
        writeInt(out, rate * 2);
        writeShort(out, 2);
        writeShort(out, 16);
        writeAscii(out, "data");
        writeInt(out, dataSize);
        for (int i = 0; i < samples; i++) {
            short v = (short) (Math.sin(2 * Math.PI * frequency * i / rate) * 8000);
            writeShort(out, v);
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        out.write(s.getBytes(StandardCharsets.US_ASCII), 0, s.length());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
        out.write((v >> 16) & 0xff);
        out.write((v >> 24) & 0xff);
    }

    private static void writeShort(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
