/*
 * Drives BetterC2DMManager's static API against a local HTTP server serving PushModule's routes.
 * setUp inits the manager with the application and then points PUSH_BASE_URL at the server's port.
 * Registration and setting changes report through RegistrationListener callbacks, which Listener
 * records and releases on a latch so the test thread can wait for the asynchronous request. The
 * first test covers the whole chain: token, opt-in, default tags, a tag change and the interceptor
 * chain. The second checks that a setting change made while unregistered reports an error.
 */
package com.belravel.nba.mobile.c2dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.PushModule;

/** Push registration against the push server stand-in, and the hand-off of incoming pushes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushRegistrationTest {

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 gives a free port, read back below for the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        PushModule.register(server, null);
        server.start();
        BetterC2DMManager.init(RuntimeEnvironment.getApplication());
        // Assigned after init, so the manager's requests go to this server's port under /push.
        BetterC2DMManager.PUSH_BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/push";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static class Listener implements BetterC2DMManager.RegistrationListener {
        /**
         * A count of one: whichever callback comes first releases await. Every callback is still
         * appended to events, so the exact list assertions catch a wrong or extra callback that
         * has already arrived.
         */
        final CountDownLatch done = new CountDownLatch(1);
        final List<String> events = new ArrayList<>();

        @Override public void onRegistrationSuccess(BetterC2DMManager.C2DMCode code) { events.add("registered " + code); done.countDown(); }
        @Override public void onRegistrationError(BetterC2DMManager.C2DMCode code) { events.add("error " + code); done.countDown(); }
        @Override public void onSettingsUpdateSuccess() { events.add("settings"); done.countDown(); }
        @Override public void onSettingsUpdateError() { events.add("settings error"); done.countDown(); }

        Listener await() throws InterruptedException {
            // A ten-second bound: if no callback comes, the assert fails instead of the test
            // hanging.
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    @Test
    public void registersTokenAndTagsAndHandsPushesToInterceptors() throws Exception {
        assertFalse(BetterC2DMManager.isRegistered());
        // The token is handed in as Firebase would through onNewToken, before optIn(true) starts
        // the registration.
        BetterC2DMManager.onNewToken("token-1");
        Listener registration = new Listener();
        BetterC2DMManager.optIn(true, registration);
        // The list printing as "[registered SUCCESS]" means exactly one success callback with code
        // SUCCESS and no error.
        assertEquals("[registered SUCCESS]", registration.await().events.toString());
        assertTrue(BetterC2DMManager.isRegistered());
        assertFalse(BetterC2DMManager.REGISTRATION_DEVICE_ID.isEmpty());
        // the server's default tags are on; an offered tag that is off by default is not
        assertEquals(4, BetterC2DMManager.getTagData().size());
        assertTrue(BetterC2DMManager.isPushTagRegistered("GAME_START"));
        assertFalse(BetterC2DMManager.isPushTagRegistered("BREAKING_NEWS"));

        Listener settings = new Listener();
        // Parallel arrays: index 0 turns BREAKING_NEWS on and index 1 turns GAME_START off, the
        // reverse of the defaults just checked.
        BetterC2DMManager.updateSetting(new String[]{"BREAKING_NEWS", "GAME_START"}, new boolean[]{true, false}, settings);
        assertEquals("[settings]", settings.await().events.toString());
        assertTrue(BetterC2DMManager.isPushTagRegistered("BREAKING_NEWS"));
        assertFalse(BetterC2DMManager.isPushTagRegistered("GAME_START"));
        assertTrue(BetterC2DMManager.getAllTags().contains("LIVE_ACTIVITY"));

        List<String> seen = new ArrayList<>();
        // Interceptors run in registration order; this one only records and returns false, so the
        // chain moves on.
        BetterC2DMManager.registerPushInterceptor(intent -> { seen.add("first " + intent.getStringExtra("id")); return false; });
        BetterC2DMManager.registerPushInterceptor(intent -> { seen.add("live " + intent.getStringExtra("id")); return "live".equals(intent.getStringExtra("type")); });
        // For id 1 the second interceptor claims type "live" and handlePush returns true. For id 2
        // neither claims it and it returns false. Both interceptors ran each time, giving the four
        // entries in that order.
        assertTrue(BetterC2DMManager.handlePush(new Intent().putExtra("id", "1").putExtra("type", "live")));
        assertFalse(BetterC2DMManager.handlePush(new Intent().putExtra("id", "2").putExtra("type", "news")));
        assertEquals("[first 1, live 1, first 2, live 2]", seen.toString());
    }

    @Test
    public void settingsOfAnUnregisteredDeviceFail() throws Exception {
        // Opting out first leaves the device unregistered; no listener is passed, so nothing is
        // awaited for this call.
        BetterC2DMManager.optIn(false, null);
        Listener settings = new Listener();
        BetterC2DMManager.updateSetting("GAME_START", true, settings, true);
        assertEquals("[settings error]", settings.await().events.toString());
        // The failed update must leave the tag off locally as well.
        assertFalse(BetterC2DMManager.isPushTagRegistered("GAME_START"));
    }
}
