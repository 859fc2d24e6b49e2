/*
 * Forwards a message only when its exact runtime class is listed in
 * AuthStateManager.RequirementsMessages; every other message is dropped without emitting anything.
 */
package com.belrelia.sdk.auth.legacy.state

import com.belrelia.sdk.ui.UIMessage
import kotlinx.coroutines.flow.FlowCollector

internal class RequirementMessageFilterCollector(
    private val collector: FlowCollector<UIMessage>,
) : FlowCollector<UIMessage> {
    override suspend fun emit(value: UIMessage) {
        if (value::class.java in AuthStateManager.RequirementsMessages) {
            collector.emit(value)
        }
    }
}
