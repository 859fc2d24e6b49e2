/*
 * Stand-in for the Rover SDK (io.rover.sdk.*), a messaging and experiences service that no
 * registry serves: only the members the app's Rover integration and the tree's io/rover files
 * call. It keeps the user's attributes, push token, tracking mode and the received messages in
 * memory, and talks to no server.
 */
package io.rover.sdk.core.events

import io.rover.sdk.core.streams.ValuePublisher
import java.util.UUID
import org.reactivestreams.Publisher

data class Event(val name: String, val attributes: Map<String, Any?> = emptyMap(), val id: UUID = UUID.randomUUID())

interface EventQueueServiceInterface {
    val trackedEvents: Publisher<Event>?

    fun trackEvent(event: Event)
}

/** Publishes each tracked event to the subscribers of [trackedEvents]. */
class EventQueueService : EventQueueServiceInterface {
    private val events = ValuePublisher<Event>()
    override val trackedEvents: Publisher<Event> = events

    override fun trackEvent(event: Event) = events.publish(event)
}
