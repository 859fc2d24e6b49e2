/*
 * Adapts a collector of notification lists into a collector of whole responses, passing only each
 * response's notifications list downstream.
 */
package com.belrelia.sdk.notifications.managers

import com.belrelia.sdk.notifications.api.unified.AXSNotificationsResponse
import com.belrelia.sdk.notifications.models.AXSInboxNotification
import kotlinx.coroutines.flow.FlowCollector

internal class NotificationListCollector<T : AXSNotificationsResponse>(
    private val downstream: FlowCollector<List<AXSInboxNotification>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit(value.notifications)
    }
}
