/*
 * Stand-in for the Rover SDK (io.rover.sdk.*), a messaging and experiences service that no
 * registry serves: only the members the app's Rover integration and the tree's io/rover files
 * call. It keeps the user's attributes, push token, tracking mode and the received messages in
 * memory, and talks to no server.
 */
package io.rover.sdk.notifications.ui.concerns

import io.rover.sdk.core.streams.ValuePublisher
import io.rover.sdk.notifications.domain.Notification
import org.reactivestreams.Publisher

/** The received messages, newest first. */
interface NotificationStoreInterface {
    fun notifications(): Publisher<List<Notification>>

    fun addNotification(notification: Notification)

    fun markRead(notification: Notification)

    fun delete(notification: Notification)
}

class NotificationStore : NotificationStoreInterface {
    private val list = mutableListOf<Notification>()
    private val publisher = ValuePublisher<List<Notification>>(emptyList())

    override fun notifications(): Publisher<List<Notification>> = publisher

    @Synchronized
    override fun addNotification(notification: Notification) {
        list.removeAll { it.id == notification.id }
        list.add(0, notification)
        publisher.publish(list.toList())
    }

    @Synchronized
    override fun markRead(notification: Notification) {
        list.replaceAll { if (it.id == notification.id) it.copy(isRead = true) else it }
        publisher.publish(list.toList())
    }

    @Synchronized
    override fun delete(notification: Notification) {
        list.removeAll { it.id == notification.id }
        publisher.publish(list.toList())
    }
}
