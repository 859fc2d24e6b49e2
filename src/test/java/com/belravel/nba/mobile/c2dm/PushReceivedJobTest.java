/*
 * Feeds one Firebase message straight into a PushMessagingService built by Robolectric and checks
 * both results. It looks for the message in MessageCache and for exactly one notification posted
 * through NotificationManager, whose pending intent is read through its shadow. The test runs
 * under a plain Application (@Config), so the app's own start does not run, and the integration
 * manager is set up by hand before the service is built.
 */
package com.belravel.nba.mobile.c2dm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager;
import com.belravel.nba.mobile.messagecentre.MessageCache;
import com.belravel.nba.mobile.messagecentre.MessageItem;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A push comes in: no interceptor takes it, so it is kept for the message center and shown; its
 * notification opens StatusNotificationDialogActivity with the push's action link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushReceivedJobTest {

    @Test
    public void anUninterceptedPushIsKeptAndShownWithItsLink() {
        Application app = RuntimeEnvironment.getApplication();
        YinzThirdPartyIntegrationManager.init(); // as the application's start does
        PushMessagingService service = Robolectric.buildService(PushMessagingService.class).create().get();
        // The service reads these data keys: alert becomes the stored message text, while action
        // and push_id travel as extras on the notification's intent.
        service.onMessageReceived(new RemoteMessage.Builder("team@fcm.example")
                .addData("title", "Final")
                .addData("alert", "Rockets win 112-104")
                .addData("action", "yc://feature/SCORES")
                .addData("push_id", "p-1")
                .build());

        List<MessageItem> messages = MessageCache.retrieveMessageList(app);
        // Robolectric gives each test fresh app storage, so a count of one shows this push was
        // stored once.
        assertEquals(1, messages.size());
        assertEquals("Rockets win 112-104", messages.get(0).alert);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A count of one means the push was shown and not taken by an interceptor.
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        // getSavedIntent returns the intent the PendingIntent was built from, so its target and
        // extras can be checked without launching anything.
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals("com.belravel.nba.mobile.c2dm.StatusNotificationDialogActivity", open.getComponent().getClassName());
        assertEquals("yc://feature/SCORES", open.getStringExtra(PushMessagingService.EXTRA_ACTION));
        assertEquals("p-1", open.getStringExtra(PushMessagingService.EXTRA_PUSH_ID));
    }
}
