/*
 * Narrows each AuthRoutingState to NotificationSetupRequired or null and forwards it, the nullable
 * type that NotificationQueueCollector casts its input to.
 */
package com.belrelia.sdk.auth.legacy.ui.signup

import com.belrelia.sdk.auth.legacy.ui.AuthRoutingState

import kotlinx.coroutines.flow.FlowCollector

private class NotificationSetupCollector<T>(
    private val collector: FlowCollector<AuthRoutingState.NotificationSetupRequired?>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val routingState = value as AuthRoutingState
        // Other routing states, such as SignedIn, are forwarded as null rather than dropped.
        collector.emit(routingState as? AuthRoutingState.NotificationSetupRequired)
    }
}
