/*
 * Narrows an upstream UI message flow, anew on each collection, to the requirement and
 * cancellation messages AuthStateManager handles.
 */
package com.belrelia.sdk.auth.legacy.state

import com.belrelia.sdk.ui.UIMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RequirementMessagesFlow(
    private val upstream: Flow<UIMessage>,
) : Flow<UIMessage> {
    override suspend fun collect(collector: FlowCollector<UIMessage>) {
        upstream.collect(RequirementMessageFilterCollector(collector))
    }
}
