/*
 * Wraps a UI message flow so that collecting it applies every message to AuthStateManager and
 * emits one Unit per handled message.
 */
package com.belrelia.sdk.auth.legacy.state

import com.belrelia.sdk.ui.UIMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class HandledMessagesFlow(
    private val upstream: Flow<UIMessage>,
    private val manager: AuthStateManager,
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(HandledMessageCollector(collector, manager))
    }
}
