package com.belravel.concessions.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.belravel.concessions.ConcessionsSDK;
import com.belravel.concessions.R;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PushHandler {

    private static final String CHANNEL_IDENTIFIER = "BELRAVEL_CONCESSIONS";

    private static PushNotificationCustomizer customizer;
    /**
     * Each push takes the next id, so it adds a notification rather than replacing the previous
     * one. The counter restarts at 0 whenever the process restarts.
     */
    private static AtomicInteger messageId = new AtomicInteger(0);
    /**
     * Cached after the first creation, so the channel is registered once per process. It stays
     * null below API 26, where no channel is created.
     */
    private static NotificationChannel channel;

    /**
     * Set a customizer to modify the notification created when a push is received.
     *
     * @param customizer The notification customizer.
     */
    public static void setCustomizer(PushNotificationCustomizer customizer) {
        PushHandler.customizer = customizer;
    }

    private static void initializeChannel(Context context) {
        if (channel != null) return;

        // Create the notification channel if needed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            channel = new NotificationChannel(CHANNEL_IDENTIFIER,
                    context.getString(R.string.com_belravel_concessions_ui_notification_channel_name),
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Create a push notification based on the data contained in the payload.
     * @param context The context to build the notification with.
     * @param message The FirebaseMessage containing the BelraVel push.
     * @return Whether or not the message was handled and a notification created.
     */
    public static boolean onMessageReceived(Context context, RemoteMessage message) {
        return onMessageReceived(context, message.getData());
    }

    /**
     * Create a push notification based on the data contained in the payload.
     * @param context The context to build the notification with.
     * @param data The push message data containing the BelraVel push.
     * @return Whether or not the message was handled and a notification created.
     */
    public static boolean onMessageReceived(Context context, Map<String, String> data) {
        // Returning false tells the caller this push was not handled. That happens when the
        // payload is not a concessions push or its action cannot be opened.
        if (!canReceiveMessage(context, data)) {
            return false;
        }

        initializeChannel(context);

        Notification notification;
        // The channel id is ignored below API 26.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_IDENTIFIER);

        notificationBuilder.setContentText(data.get("message"));
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(data.get("message")));
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setNumber(0);
        // This placeholder icon is replaced below when the manifest declares Firebase's default
        // notification icon meta-data.
        notificationBuilder.setSmallIcon(android.R.color.transparent);
        notificationBuilder.setColor(ConcessionsSDK.getInstance().getPrimaryColor());

        ApplicationInfo appInfo = getApplicationInfo(context);
        if (null != appInfo.metaData) {
            if (appInfo.metaData.containsKey("com.google.firebase.messaging.default_notification_icon")) {
                notificationBuilder.setSmallIcon(appInfo.metaData.getInt("com.google.firebase.messaging.default_notification_icon"));
            }
        }

        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS);

        // Create the CTA intent.
        Intent notificationIntent = ConcessionsSDK.getInstance().getIntent(context, Uri.parse(data.get("action")));

        // Every push uses request code 0. A new intent equal to an earlier one under
        // Intent.filterEquals reuses that PendingIntent, and FLAG_UPDATE_CURRENT overwrites its
        // extras with this push's.
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(intent);

        // Customize notification.
        if (customizer != null) {
            customizer.customize(notificationBuilder, data);
        }

        notification = notificationBuilder.build();

        NotificationManager notificationManager;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(messageId.getAndIncrement(), notification);

        return true;
    }

    private static boolean canReceiveMessage(Context context, Map<String, String> data) {
        if (data == null) {
            return false;
        }

        // Only support Concessions notifications.
        if (data.get("ycType") == null || !Arrays.asList("Concessions", "Default").contains(data.get("ycType"))) {
            return false;
        }

        // Action cannot be nil.
        String action = data.get("action");
        if (action == null) {
            return false;
        }

        // Verify that we can open the intent.
        Uri uri = Uri.parse(action);
        // A null intent means the SDK has no screen for this action URI, so no notification is
        // built.
        Intent intent = ConcessionsSDK.getInstance().getIntent(context, uri);
        return intent != null;
    }

    private static ApplicationInfo getApplicationInfo(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Push notification customizer interface. Customize a notification generated by a push.
     */
    public interface PushNotificationCustomizer {

        /**
         * Modify a notification.
         *
         * @param builder The builder to modify.
         * @param data The raw notification data of a push.
         */
        void customize(NotificationCompat.Builder builder, Map<String, String> data);
    }
}
