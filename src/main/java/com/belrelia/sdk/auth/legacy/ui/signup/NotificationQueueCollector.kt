/*
 * For each non-null NotificationSetupRequired state, queues a GoToNotificationsSetup message with
 * its optInTarget on the view model, then emits Unit downstream.
 */
package com.belrelia.sdk.auth.legacy.ui.signup

import com.belrelia.sdk.auth.legacy.ui.AuthRoutingState
import com.belrelia.sdk.ui.UIMessage

import kotlinx.coroutines.flow.FlowCollector

private class NotificationQueueCollector<T>(
    private val collector: FlowCollector<Unit>,
    private val viewModel: SignUpViewModel
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val state = value as AuthRoutingState.NotificationSetupRequired?
        if (state != null) {
            val message: UIMessage = SignUpContract.Message.GoToNotificationsSetup(state.optInTarget)
            viewModel.messageQueue.send(message)
        }
        // Runs after the send returns and also on null input, so downstream gets one Unit per
        // upstream value.
        collector.emit(Unit)
    }
}
