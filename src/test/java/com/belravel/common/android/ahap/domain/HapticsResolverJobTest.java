/*
 * Checks that a PLAY_HAPTICS link does nothing below API 36. A local HTTP server counts requests
 * for the haptic file, and the resolver is handed a link naming that file. After a pause, the test
 * expects no request and no vibration.
 */
package com.belravel.common.android.ahap.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

import com.belravel.common.android.util.YCUrl;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/** PLAY_HAPTICS below API 36: the resolver fetches nothing and plays nothing, as its code says. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HapticsResolverJobTest {
    @Test
    public void playHapticsBelowApi36PlaysNothing() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/haptic.ahap", exchange -> {
            requests.incrementAndGet();
            // Every request is counted before answering. The -1 length sends a 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            String file = "http://127.0.0.1:" + server.getAddress().getPort() + "/haptic.ahap";
            // The file URL is encoded so its colon and slashes stay inside the url query parameter
            // of the yc link.
            YCUrl link = new YCUrl("yc://action/PLAY_HAPTICS?url=" + android.net.Uri.encode(file));
            HapticsResolver resolver = new HapticsResolver();
            assertEquals("PLAY_HAPTICS", resolver.getFeatures()[0]);

            // Pins the runner's SDK level, so the resolve below takes the below-36 path.
            assertEquals(35, Build.VERSION.SDK_INT);
            assertNull(resolver.resolve(link, app));
            // Leaves time for any background fetch to reach the server before the request count is
            // read.
            Thread.sleep(300);

            Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
            assertEquals(false, shadowOf(vibrator).isVibrating());
            assertEquals(0, requests.get());
        } finally {
            // Runs in finally so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }
}
