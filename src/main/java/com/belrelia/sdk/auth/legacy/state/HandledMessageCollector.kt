/*
 * Adapts a Unit collector so each incoming UI message is first applied through
 * AuthStateManager.handleAuthMessage, then signalled downstream as Unit.
 */
package com.belrelia.sdk.auth.legacy.state

import com.belrelia.sdk.ui.UIMessage
import kotlinx.coroutines.flow.FlowCollector

internal class HandledMessageCollector(
    private val collector: FlowCollector<Unit>,
    private val manager: AuthStateManager,
) : FlowCollector<UIMessage> {
    override suspend fun emit(value: UIMessage) {
        manager.handleAuthMessage(value)
        collector.emit(Unit)
    }
}
