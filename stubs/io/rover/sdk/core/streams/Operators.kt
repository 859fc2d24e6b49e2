/*
 * Stand-in for the Rover SDK (io.rover.sdk.*), a messaging and experiences service that no
 * registry serves: only the members the app's Rover integration and the tree's io/rover files
 * call. It keeps the user's attributes, push token, tracking mode and the received messages in
 * memory, and talks to no server.
 */
package io.rover.sdk.core.streams

import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/**
 * A publisher that replays its latest value (if any) to each new subscriber and then every new
 * value, until the subscriber cancels.
 */
class ValuePublisher<T>(private var latest: T? = null) : Publisher<T> {
    private val subscribers = java.util.concurrent.CopyOnWriteArrayList<Subscriber<in T>>()

    override fun subscribe(subscriber: Subscriber<in T>) {
        subscribers.add(subscriber)
        subscriber.onSubscribe(object : Subscription {
            override fun request(n: Long) {}
            override fun cancel() {
                subscribers.remove(subscriber)
            }
        })
        latest?.let { subscriber.onNext(it) }
    }

    fun publish(value: T) {
        latest = value
        subscribers.forEach { it.onNext(value) }
    }
}

object Operators {
    /** Subscribes [onNext] to every value [publisher] emits. */
    fun <T> subscribe(publisher: Publisher<T>, onNext: (T) -> Unit): Subscription {
        var subscription: Subscription? = null
        publisher.subscribe(object : Subscriber<T> {
            override fun onSubscribe(s: Subscription) {
                subscription = s
                s.request(Long.MAX_VALUE)
            }
            override fun onNext(t: T) = onNext(t)
            override fun onError(t: Throwable) {}
            override fun onComplete() {}
        })
        return subscription!!
    }
}
