/*
 * Adapts an Int collector into a collector of whole responses, forwarding only each response's
 * unreadCount downstream.
 */
package com.belrelia.sdk.notifications.managers

import com.belrelia.sdk.notifications.api.unified.AXSNotificationsResponse
import kotlinx.coroutines.flow.FlowCollector

internal class UnreadCountCollector<T : AXSNotificationsResponse>(
    private val downstream: FlowCollector<Int>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit(value.unreadCount)
    }
}
