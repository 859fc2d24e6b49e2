/*
 * Feeds two push messages straight into PushMessagingService.onMessageReceived, in order. It then
 * resolves the PROFILE_MESSAGE_CENTER link from a plain activity and launches the activity that
 * the link started. After waiting for the older alert's text to appear, the test checks that the
 * newer alert comes earlier in the screen's text list. A local HttpServer on a free port, with the
 * config handlers over stubs/server/data, serves as the content and card base.
 */
package com.belravel.nba.mobile.messagecentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.belravel.nba.mobile.c2dm.PushMessagingService;
import com.belravel.nba.mobile.start.Screens;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.List;

import server.ConfigModule;

/** Two pushes come in; PROFILE_MESSAGE_CENTER lists both on the card server's message center feed, newest first. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterJobTest {
    private HttpServer server;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ConfigModule.register(server, new File("stubs/server/data"));
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Config.setBaseUrls(base + "/content", base + "/cards");
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void receivedPushesAreListedNewestFirst() throws Exception {
        // Robolectric creates the service, so its onCreate has run before any message is
        // delivered.
        PushMessagingService service = Robolectric.buildService(PushMessagingService.class).create().get();
        // The messages carry only the data fields title and alert; the alert is the text later
        // looked for on the screen.
        service.onMessageReceived(new RemoteMessage.Builder("team@fcm.example").addData("title", "Tip-off")
                .addData("alert", "The game has started").build());
        service.onMessageReceived(new RemoteMessage.Builder("team@fcm.example").addData("title", "Final")
                .addData("alert", "Rockets win 112-104").build());

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // This overload launches the screen, so the intent is taken from the host's started
        // activities and launched with Screens.launch.
        YCUrlResolver.get().resolveUrl("yc://feature/PROFILE_MESSAGE_CENTER", from);
        Activity center = Screens.launch(shadowOf(from).getNextStartedActivity());
        assertEquals(MessageCenterActivity.class, center.getClass());
        assertTrue(String.valueOf(Screens.texts(center)), Screens.idleUntil(() -> Screens.texts(center).contains("The game has started"), 10000));
        List<String> texts = Screens.texts(center);
        // indexOf returns -1 for a missing text, so the first check is needed; then the later
        // alert must sit before the earlier one.
        assertTrue(String.valueOf(texts), texts.indexOf("Rockets win 112-104") >= 0 && texts.indexOf("Rockets win 112-104") < texts.indexOf("The game has started"));
    }
}
