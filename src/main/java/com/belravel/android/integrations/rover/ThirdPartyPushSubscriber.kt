package com.belravel.android.integrations.rover

import com.belravel.common.android.interfaces.YCThirdPartyNotificationListener
import io.rover.sdk.notifications.domain.Notification
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/**
 * Hands Rover's messages to an inbox listener as [RoverMessage]s, each time they change. Its
 * subscription is kept in [RoverIntegration.subscriptions] under the listener; once the listener
 * is unsubscribed there (or subscribed again), this subscriber cancels itself.
 */
internal class ThirdPartyPushSubscriber(
    private val listener: YCThirdPartyNotificationListener
) : Subscriber<List<Notification>> {
    private var subscription: Subscription? = null

    override fun onSubscribe(s: Subscription) {
        subscription = s
        RoverIntegration.subscriptions[listener] = s
        s.request(Long.MAX_VALUE)
    }

    override fun onNext(notifications: List<Notification>) {
        if (RoverIntegration.subscriptions[listener] !== subscription) {
            subscription?.cancel()
            return
        }
        listener.onThirdPartyMessagesUpdated(notifications.map { RoverMessage(it) })
    }

    override fun onError(t: Throwable) {
        RoverIntegration.subscriptions.remove(listener)
    }

    override fun onComplete() {
        RoverIntegration.subscriptions.remove(listener)
    }
}
