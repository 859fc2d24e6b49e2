package com.belravel.common.android.radio;

import static com.belravel.common.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;

import server.RadioModule;

/** Live radio: the service starts in the foreground with its notification, tunes in to the stream from the stand-in, and stops. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RadioJobTest {
    @Test
    public void radioServicePlaysTheStreamShowsItsNotificationAndStops() throws Exception {
        // Port 0 lets the system choose a free port. The real port is read back from getAddress()
        // to build the base URL, so runs never clash on a fixed port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        RadioModule.register(server, null);
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            Application app = RuntimeEnvironment.getApplication();
            // These static fields outlive a single test, so every field the service reads is reset
            // here. currentStream is cleared so that a non-null value later can only have been set
            // during start-up.
            RadioService.url = base + "/radio/flagship";
            RadioService.streamId = "flagship";
            RadioService.streamName = "Flagship";
            RadioService.radioLoadingPath = base + "/Config/Radio";
            RadioService.currentStream = null;
            // The counter is static and keeps counting across tests, so the wait compares against
            // this snapshot rather than zero. For example, if an earlier test left it at 3, the
            // wait needs 4 or more.
            int before = RadioModule.streamRequests.get();

            ServiceController<RadioService> controller = Robolectric.buildService(RadioService.class, new Intent(app, RadioService.class));
            // create() runs onCreate and startCommand(0, 1) runs onStartCommand with flags 0 and
            // startId 1, both synchronously. get() hands back the live instance for shadow
            // inspection.
            RadioService service = controller.create().startCommand(0, 1).get();

            // The shadow records the last notification passed to startForeground. A null here
            // means the service never went to the foreground.
            Notification notification = shadowOf(service).getLastForegroundNotification();
            assertNotNull("the radio runs in the foreground with its media notification", notification);
            assertEquals("Flagship", notification.extras.getString(Notification.EXTRA_TITLE));

            // the stream is looked up in the radio config, then the player tunes in to it
            waitFor("the player to fetch the stream", () -> RadioModule.streamRequests.get() > before);
            // currentStream was null before start, so this shows the service filled it in from the
            // config at radioLoadingPath while tuning in.
            assertNotNull(RadioService.currentStream);
            assertEquals("Flagship", RadioService.currentStream.label);
            assertTrue(RadioService.RUNNING);

            // Stopping is a second start command on the same service, with the stop action and
            // startId 2. The shadow then records whether the service called stopSelf.
            controller.withIntent(new Intent("com.belravel.nba.radio.STOP")).startCommand(0, 2);
            assertTrue(shadowOf(service).isStoppedBySelf());
            // RUNNING is only checked again after destroy() has run onDestroy.
            controller.destroy();
            assertFalse(RadioService.RUNNING);
        } finally {
            // stop(0) closes the server without waiting for open exchanges. It runs even when an
            // assertion above threw.
            server.stop(0);
        }
    }

    @Test
    public void switchingToAnotherStreamShowsItsTitle() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        RadioModule.register(server, null);
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            Application app = RuntimeEnvironment.getApplication();
            // Unlike the first test, this one seeds currentStream directly, so no config lookup is
            // involved. url is copied from it so the two stay the same.
            RadioService.currentStream = new Stream(base + "/radio/flagship", "flagship");
            RadioService.url = RadioService.currentStream.url;
            RadioService.streamName = "Flagship";
            int before = RadioModule.streamRequests.get();
            ServiceController<RadioService> controller = Robolectric.buildService(RadioService.class, new Intent(app, RadioService.class));
            controller.create().startCommand(0, 1);
            // The switch is made only once the first stream has been fetched, so it happens while
            // that stream is already playing.
            waitFor("the player to fetch the stream", () -> RadioModule.streamRequests.get() > before);

            // the radio screen picks the second stream while the first plays, and starts the service again
            RadioService.currentStream = new Stream(base + "/radio/spanish", "spanish");
            RadioService.url = RadioService.currentStream.url;
            RadioService.streamName = "Espanol";
            // Same controller, so same service instance. A plain start intent with no action
            // carries the switch, read from the static fields just changed.
            controller.withIntent(new Intent(app, RadioService.class)).startCommand(0, 2);
            // Idling the main looper runs any work the service posted there before the
            // notification is read.
            shadowOf(Looper.getMainLooper()).idle();

            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // Reading by NOTIFICATION_ID from the NotificationManager shadow gives the latest
            // notification posted under that id. The last foreground notification could still be
            // the first one.
            assertEquals("Espanol", shadowOf(notifications).getNotification(RadioService.NOTIFICATION_ID).extras.getString(Notification.EXTRA_TITLE));
            controller.destroy();
        } finally {
            server.stop(0);
        }
    }
}
