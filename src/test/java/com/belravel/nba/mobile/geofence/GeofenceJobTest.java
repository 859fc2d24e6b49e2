/*
 * Tests of GeofenceManager.init against two servers. The first serves the config from the StandIn
 * data, waits for the fence list and then checks the venue test by writing the static BaseConfig
 * position. The second serves a Geofences document from a handler that blocks on a latch, so an
 * enter broadcast for the "gate" fence is handled before the fences load. It then expects a
 * notification titled from that fence.
 */
package com.belravel.nba.mobile.geofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.mobile.start.Screens;
import com.belravel.nba.mobile.start.StandIn;
import com.belravel.nba.mobile.util.config.Config;
import com.google.android.gms.location.Geofence;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Geofence: GeofenceManager.init registers the venue fences of the config and sets the venue. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class GeofenceJobTest {

    @Test
    public void initRegistersTheConfigsFencesAndTheVenue() throws Exception {
        // BASE_CONFIG_URL is static and is read by init, so it is set first.
        Config.BASE_CONFIG_URL = StandIn.start(new File("stubs/server/data")) + "/config";
        Application app = RuntimeEnvironment.getApplication();
        // Location permission is granted before init, which registers the fences.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        GeofenceManager.init(app, true);
        // Polls until the fence list fills, with a 5000 limit after which the assertion fails.
        assertTrue(Screens.idleUntil(() -> !GeofenceManager.getGeofences().isEmpty(), 5000));

        List<String> ids = new ArrayList<>();
        for (Geofence fence : GeofenceManager.getGeofences()) ids.add(fence.getRequestId());
        // The order of the config's fences is kept.
        assertEquals(List.of("arena", "plaza"), ids);

        // the arena is the venue: a user at its centre is in it, one a kilometre away is not
        BaseConfig.BEST_LAT = 29.7508;
        BaseConfig.BEST_LONG = -95.3621;
        assertTrue(GeoFencedVenueActivity.userIsInVenue());
        // 29.7598 − 29.7508 = 0.009 degrees of latitude, about 1 km at 111 km per degree.
        BaseConfig.BEST_LAT = 29.7598;
        assertFalse(GeoFencedVenueActivity.userIsInVenue());
    }

    /** A fence entered while the app was not running: the event comes as the application's start loads the fences. */
    @Test
    public void fenceEnteredAtTheAppsStartPostsItsMessage() throws Exception {
        // Holds the server's fence response until the transition broadcast has been handled.
        CountDownLatch eventSent = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Blocks for at most 5 seconds, so the test can't hang if the latch is never released; an
        // interrupt is restored rather than swallowed.
        server.createContext("/Config/Geofences", exchange -> {
            try {
                eventSent.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] body = "<Geofences><Geofence Id=\"gate\" Latitude=\"29.75\" Longitude=\"-95.36\" Title=\"At the gate\" Message=\"Doors open at six.\"/></Geofences>"
                    .getBytes(StandardCharsets.UTF_8);
            // The length is sent before the body, so it must be the byte count, not the character
            // count.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Config.BASE_CONFIG_URL = "http://127.0.0.1:" + server.getAddress().getPort();
        Application app = RuntimeEnvironment.getApplication();

        // Starts the fence request, which now waits on the latch.
        GeofenceManager.init(app, true);
        // The fence is written into a Parcel and marshalled to bytes, and those bytes go into the
        // broadcast as a list of byte arrays.
        Parcel parcel = Parcel.obtain();
        ((Parcelable) new Geofence.Builder().setRequestId("gate").setCircularRegion(29.75, -95.36, 100)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
                .build()).writeToParcel(parcel, 0);
        ArrayList<byte[]> entered = new ArrayList<>();
        entered.add(parcel.marshall());
        // marshall() returned its own byte array, so the Parcel can be recycled.
        parcel.recycle();
        app.sendBroadcast(new Intent(app, GeofenceManager.TransitionReceiver.class)
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra("com.google.android.location.intent.extra.geofence_list", entered));
        // The broadcast reaches the receiver through the main looper, so idling delivers it while
        // the fences are still unloaded.
        shadowOf(Looper.getMainLooper()).idle();
        // Released only now, so the fence list arrives after the event.
        eventSent.countDown();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            assertTrue("the fence's message is posted", Screens.idleUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty(), 5000));
            assertEquals("At the gate", shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        } finally {
            server.stop(0);
        }
    }
}
