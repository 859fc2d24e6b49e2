/*
 * Installs the app's resolver, built for Activity.class as its home class, and checks several
 * paths. A feature link yields its screen Intent. An HTTP_REQUEST action sends the request
 * described by its JSON template and then resolves its featureUrl. Unknown keys and plain web
 * links start an activity. A local server records one /vote request as a single string and
 * releases a latch when it arrives. setUp builds a new server and resolver for each test.
 */
package com.belravel.nba.mobile.util.urlresolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.media.news.NewsActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The app's link resolver: a feature link opens its screen, an HTTP_REQUEST action runs its
 * request and then its follow-up link, a link with an unknown key opens the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YCUrlResolverImplJobTest {
    private HttpServer server;
    /**
     * Written on the server's handler thread and read by the test thread, hence the atomic holder.
     */
    private final AtomicReference<String> request = new AtomicReference<>();
    /**
     * Released by the first /vote request. Later requests count down a latch that is already at
     * zero.
     */
    private final CountDownLatch requested = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/vote", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Joins method, query, the X-BelraVel-Ticket header and the body with spaces, so the
            // assertions can read the string by prefix, substring and suffix.
            request.set(exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " "
                    + exchange.getRequestHeaders().getFirst("X-BelraVel-Ticket") + " " + body);
            // A length of -1 sends the 200 status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            requested.countDown();
        });
        server.start();
        // Activity.class is the class that the home-screen assertions expect.
        YCUrlResolver.init(new YCUrlResolverImpl<>(Activity.class));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void featureOpensItsScreenAndHttpRequestRunsThenFollowsUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Intent news = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/NEWS?title=News"), activity, URLResolver.LaunchType.DO_NOT_LAUNCH);
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        // The Intent keeps the link it came from as a string extra. The follow-up Intent is found
        // by that extra later.
        assertEquals("yc://feature/NEWS?title=News", news.getStringExtra("Extra YCUrl back up for the intent"));

        // a link with an unknown key opens the home screen
        Intent home = YCUrlResolver.get().resolveUrl(new YCUrl("yc://action/NO_SUCH_ACTION"), activity, URLResolver.LaunchType.PUSH_TOP);
        assertEquals(Activity.class.getName(), home.getComponent().getClassName());

        // The template gives method, URL, headers, query parameters and body. The header value is
        // the {{PICKS_TICKET}} placeholder, not a literal ticket.
        String template = "{\"method\":\"put\",\"url\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/vote\","
                + "\"headers\":{\"X-BelraVel-Ticket\":\"{{PICKS_TICKET}}\"},\"queryParameters\":{\"choice\":\"3\"},\"data\":\"yes\"}";
        // The template and the follow-up link are both URL-encoded so each travels as a single
        // query value.
        String link = "yc://action/HTTP_REQUEST?request=" + Uri.encode(template) + "&featureUrl=" + Uri.encode("yc://feature/NEWS");
        YCUrlResolver.get().resolveUrl(new YCUrl(link), activity, URLResolver.LaunchType.PUSH_TOP);

        // The test waits up to 10 seconds, because the request arrives on the server's thread and
        // not inline.
        assertTrue(requested.await(10, TimeUnit.SECONDS));
        // signed out, the picks ticket exchange fails and the header carries no ticket
        assertTrue(request.get(), request.get().startsWith("PUT "));
        // queryParameters become the request's query string, here choice=3. The data field becomes
        // the body.
        assertTrue(request.get(), request.get().contains("choice=3"));
        assertTrue(request.get(), request.get().endsWith(" yes"));

        Intent followUp = null;
        // Tries up to 200 times, 25 ms apart (about 5 seconds), idling the main looper each time
        // so posted work runs. It drains every started Intent and keeps the one whose stored link
        // is the follow-up.
        for (int i = 0; i < 200 && followUp == null; i++) {
            Thread.sleep(25);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if ("yc://feature/NEWS".equals(started.getStringExtra("Extra YCUrl back up for the intent"))) followUp = started;
            }
        }
        assertNotNull("the follow-up link ran after the request", followUp);
        assertEquals(NewsActivity.class.getName(), followUp.getComponent().getClassName());
    }

    @Test
    public void unknownLinkOpensTheHomeScreenOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/NO_SUCH_FEATURE"), activity, URLResolver.LaunchType.PUSH_TOP);
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Activity.class.getName(), home.getComponent().getClassName());
        // The started-activity queue is empty after one read, so the unknown link started exactly
        // one screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void webLinkReplacesTheTopScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain https link gives an ACTION_VIEW Intent. With REPLACE_TOP it is also started, and
        // the resolving activity is finished.
        Intent web = YCUrlResolver.get().resolveUrl(new YCUrl("https://www.example.com/tickets"), activity, URLResolver.LaunchType.REPLACE_TOP);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(web.getData(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
        assertTrue("the screen that opened the link was replaced", activity.isFinishing());
    }
}
