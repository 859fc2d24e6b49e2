package com.belravel.nba.mobile.c2dm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager;
import com.belravel.nba.mobile.messagecentre.MessageCache;
import com.belravel.nba.mobile.messagecentre.MessageItem;
import com.belravel.nba.rockets.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

import java.util.Map;

/**
 * Receives the device's messaging tokens and its pushes from Firebase and hands both to
 * BetterC2DMManager, a push after the third-party integrations (Rover) have passed on it. A push no
 * interceptor takes is kept for the message center and shown as a notification; opening it goes
 * through StatusNotificationDialogActivity, which resolves the push's action link.
 */
public class PushMessagingService extends FirebaseMessagingService {

    private static final String CHANNEL_ID = "pushes";

    /**
     * StatusNotificationDialogActivity and the extras it reads (its EXTRA_* keys). It is named
     * here by its class name, not referenced.
     */
    static final String STATUS_NOTIFICATION_DIALOG = "com.belravel.nba.mobile.c2dm.StatusNotificationDialogActivity";
    static final String EXTRA_TITLE = "notification dialog extra title",
            EXTRA_MESSAGE = "notification dialog extra message",
            EXTRA_PUSH_ID = "notification dialog extra push id",
            EXTRA_PUSH_TAG = "notification dialog extra push tag",
            EXTRA_ACTION = "notification dialog extra action",
            EXTRA_FROM_GEOFENCE = "notification dialog extra from geofence";

    @Override
    public void onNewToken(@NonNull String token) {
        BetterC2DMManager.onNewToken(token);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        if (YinzThirdPartyIntegrationManager.isThirdPartyPush(message) || BetterC2DMManager.handlePush(message.toIntent())) {
            return;
        }
        Map<String, String> data = message.getData();
        String title = data.get("title");
        String alert = data.get("alert");
        if (TextUtils.isEmpty(alert) && message.getNotification() != null) {
            title = message.getNotification().getTitle();
            alert = message.getNotification().getBody();
        }
        if (TextUtils.isEmpty(alert)) return;
        MessageCache.addMessage(this, new MessageItem(title, alert, new JSONObject(data).toString(), System.currentTimeMillis()));
        showNotification(this, title, alert, data.get("action"), data.get("push_id"), data.get("ycTags"), false);
    }

    /**
     * Posts a notification whose tap opens StatusNotificationDialogActivity with the push's
     * (or geofence's) title, message, id, tag and action.
     */
    public static void showNotification(Context context, String title, String message, String action, String pushId, String tag, boolean fromGeofence) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.push_app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent().setClassName(context, STATUS_NOTIFICATION_DIALOG)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_MESSAGE, message)
                .putExtra(EXTRA_PUSH_ID, pushId)
                .putExtra(EXTRA_PUSH_TAG, tag)
                .putExtra(EXTRA_ACTION, action)
                .putExtra(EXTRA_FROM_GEOFENCE, fromGeofence);
        int id = (int) (System.currentTimeMillis() & 0x7fffffff);
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_push)
                .setContentTitle(TextUtils.isEmpty(title) ? context.getString(R.string.push_app_name) : title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        manager.notify(id, builder.build());
    }
}
