/*
 * Tests InstructionalOverlayManager against a local config server that serves overlay XML with
 * per-form-factor images (m and t). The manager is initialised with the config URL, and the test
 * waits until the manager's overlays value is loaded. A WebActivity is then given to the manager,
 * and an overlay is requested by id. The first test checks the fragment stored in the activity's
 * ssoFragment and its image view, that a repeated request keeps the same fragment, and that
 * tapping the last image removes both. The second test splits phone and tablet images into
 * separate OverlayItems and expects a single tap on the runner's device to close the overlay.
 */
package com.belravel.common.android.onboarding;

import static com.belravel.common.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belravel.common.android.R;
import com.belravel.common.android.onboarding.intructionaloverlay.InstructionalOverlayFragment;
import com.belravel.common.android.onboarding.intructionaloverlay.InstructionalOverlayManager;
import com.belravel.common.android.web.WebActivity;
import com.belravel.common.android.web.YinzBaseWebInterface;
import com.belravel.common.android.web.YinzBaseWebViewClient;
import com.belravel.common.android.web.YinzWebUtilsManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** Tutorial overlay: the overlay configured for a screen is shown over it once, and a tap closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstructionalOverlayJobTest {
    @Test
    public void overlayShowsOverTheScreenOnceAndClosesOnTap() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The image URLs are built from the server's own port. No context serves the .png paths,
        // so requests for them get the server's 404.
        server.createContext("/Config/Overlays", exchange -> {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // One overlay, "home", with one OverlayItem that holds a phone (m) and a tablet (t)
            // image.
            byte[] body = ("<Overlays><Overlay Id=\"home\"><OverlayItem>"
                    + "<Item FormFactors=\"m\"><Url>" + base + "/overlay-phone.png</Url></Item>"
                    + "<Item FormFactors=\"t\"><Url>" + base + "/overlay-tablet.png</Url></Item>"
                    + "</OverlayItem></Overlay></Overlays>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Set up before WebActivity is built.
            YinzWebUtilsManager.initYinzWebUtilsManager(new YinzBaseWebViewClient(null, null), new YinzBaseWebInterface(null, null));
            InstructionalOverlayManager.init(app, "http://127.0.0.1:" + server.getAddress().getPort() + "/Config/Overlays");
            InstructionalOverlayManager manager = InstructionalOverlayManager.getInstance();
            // Each round idles the main looper until the parsed config is published as the
            // overlays value.
            waitFor("the overlays config", () -> manager.getOverlays().getValue() != null);

            // Only the page URL for the activity; the server is not asked for it.
            Intent intent = new Intent(app, WebActivity.class).putExtra("YinzMenuActivity url param", "http://127.0.0.1/page");
            WebActivity screen = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
            // Gives the manager the screen to place the overlay in. This must come before
            // showOverlays.
            manager.setActivity(screen);
            manager.showOverlays("home");
            // Runs the fragment transaction so the overlay is attached before the checks.
            shadowOf(Looper.getMainLooper()).idle();

            // The overlay fragment is kept in the screen's ssoFragment field.
            assertTrue(screen.ssoFragment instanceof InstructionalOverlayFragment);
            assertTrue(screen.ssoFragment.isAdded());
            View image = screen.findViewById(R.id.instruction_overlay_image_view);
            assertNotNull("the overlay image is over the screen", image);

            // shown once: a second request for the same screen adds nothing
            InstructionalOverlayFragment first = (InstructionalOverlayFragment) screen.ssoFragment;
            // A repeat request for "home" must leave the same fragment instance in place.
            manager.showOverlays("home");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(first, screen.ssoFragment);

            // the last image tapped closes the overlay
            image.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // After the tap, both the field and the image view are gone.
            assertNull(screen.ssoFragment);
            assertNull(screen.findViewById(R.id.instruction_overlay_image_view));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void overlayWithAnItemForTabletsOnlyClosesOnThePhonesLastImage() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Config/Overlays", exchange -> {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // Two OverlayItems: the first holds only a phone image, the second only a tablet
            // image.
            byte[] body = ("<Overlays><Overlay Id=\"scores\"><OverlayItem>"
                    + "<Item FormFactors=\"m\"><Url>" + base + "/scores-phone.png</Url></Item>"
                    + "</OverlayItem><OverlayItem>"
                    + "<Item FormFactors=\"t\"><Url>" + base + "/scores-tablet.png</Url></Item>"
                    + "</OverlayItem></Overlay></Overlays>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            YinzWebUtilsManager.initYinzWebUtilsManager(new YinzBaseWebViewClient(null, null), new YinzBaseWebInterface(null, null));
            InstructionalOverlayManager.init(app, "http://127.0.0.1:" + server.getAddress().getPort() + "/Config/Overlays");
            InstructionalOverlayManager manager = InstructionalOverlayManager.getInstance();
            // Also requires the first loaded overlay to be "scores", so the wait passes only on
            // this test's config and not on any earlier loaded value.
            waitFor("the overlays config", () -> manager.getOverlays().getValue() != null
                    && manager.getOverlays().getValue().getOverlayList().get(0).getId().equals("scores"));

            Intent intent = new Intent(app, WebActivity.class).putExtra("YinzMenuActivity url param", "http://127.0.0.1/page");
            WebActivity screen = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
            manager.setActivity(screen);
            manager.showOverlays("scores");
            // Attaches the overlay before the image is looked up and tapped.
            shadowOf(Looper.getMainLooper()).idle();

            // a phone has one image: its tap closes the overlay
            screen.findViewById(R.id.instruction_overlay_image_view).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // One tap is enough: the tablet-only item adds no second image here.
            assertNull(screen.ssoFragment);
        } finally {
            // Frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
