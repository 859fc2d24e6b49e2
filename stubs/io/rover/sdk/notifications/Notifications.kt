/*
 * Stand-in for the Rover SDK (io.rover.sdk.*), a messaging and experiences service that no
 * registry serves: only the members the app's Rover integration and the tree's io/rover files
 * call. It keeps the user's attributes, push token, tracking mode and the received messages in
 * memory, and talks to no server.
 */
package io.rover.sdk.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import io.rover.sdk.core.Core
import io.rover.sdk.core.container.Assembler
import io.rover.sdk.core.events.Event
import io.rover.sdk.core.events.EventQueueServiceInterface
import io.rover.sdk.notifications.domain.Notification
import io.rover.sdk.notifications.ui.concerns.NotificationStore
import io.rover.sdk.notifications.ui.concerns.NotificationStoreInterface
import org.json.JSONObject

interface PushReceiverInterface {
    fun onTokenRefresh(token: String?)

    /** Takes a push whose data holds Rover's message under "rover". */
    fun onMessageReceivedData(parameters: Map<String, String>)
}

interface NotificationOpenInterface {
    fun intentForOpeningNotificationDirectly(notification: Notification): Intent?
}

/** The push token Rover sends its messages to. */
class PushTokenHolder {
    var token: String? = null
}

/**
 * A Rover push's "rover" value is JSON: {"notification": {"id", "title", "body", "url"}} (or those
 * keys at the top). The message is stored and shown as a system notification.
 */
class PushReceiver(
    private val context: Context,
    private val iconId: Int,
    private val store: NotificationStoreInterface,
    private val tokens: PushTokenHolder,
    private val open: NotificationOpenInterface
) : PushReceiverInterface {
    override fun onTokenRefresh(token: String?) {
        tokens.token = token
    }

    override fun onMessageReceivedData(parameters: Map<String, String>) {
        val rover = JSONObject(parameters["rover"] ?: return)
        val json = rover.optJSONObject("notification") ?: rover
        val notification = Notification(
            id = json.getString("id"),
            title = json.optString("title").takeIf { it.isNotEmpty() },
            body = json.optString("body"),
            url = json.optString("url").takeIf { it.isNotEmpty() }
        )
        store.addNotification(notification)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL, "Messages", NotificationManager.IMPORTANCE_DEFAULT))
        }
        val tap = open.intentForOpeningNotificationDirectly(notification)
        val built = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(iconId)
            .setContentTitle(notification.title)
            .setContentText(notification.body)
            .setAutoCancel(true)
        if (tap != null) {
            built.setContentIntent(
                PendingIntent.getActivity(context, notification.id.hashCode(), tap, PendingIntent.FLAG_IMMUTABLE)
            )
        }
        manager.notify(notification.id.hashCode(), built.build())
    }

    companion object {
        const val CHANNEL = "rover"
    }
}

/** Opening a message marks it read, records "Notification Opened", and opens its link or the message center. */
class NotificationOpen(
    private val messageCenterIntent: Intent,
    private val store: () -> NotificationStoreInterface,
    private val events: EventQueueServiceInterface?
) : NotificationOpenInterface {
    override fun intentForOpeningNotificationDirectly(notification: Notification): Intent? {
        store().markRead(notification)
        events?.trackEvent(Event("Notification Opened", mapOf("notificationID" to notification.id)))
        return notification.url?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) } ?: Intent(messageCenterIntent)
    }
}

class NotificationsAssembler(
    private val applicationContext: Context,
    private val notificationIconId: Int,
    private val messageCenterActivityIntentForNotificationOpen: Intent,
    private val tokenResetCallback: ((String) -> Unit) -> Unit
) : Assembler<Core> {
    override fun assemble(container: Core) {
        val store = NotificationStore()
        val tokens = PushTokenHolder()
        val open = NotificationOpen(
            messageCenterActivityIntentForNotificationOpen,
            { store },
            container.resolve(EventQueueServiceInterface::class.java)
        )
        val receiver = PushReceiver(applicationContext, notificationIconId, store, tokens, open)
        container.register(NotificationStoreInterface::class.java, store)
        container.register(PushTokenHolder::class.java, tokens)
        container.register(NotificationOpenInterface::class.java, open)
        container.register(PushReceiverInterface::class.java, receiver)
        // Rover asks the app for the current push token when it starts.
        runCatching { tokenResetCallback { token -> receiver.onTokenRefresh(token) } }
    }
}
