package com.belrelia.sdk.notifications.api.unified

import com.belrelia.sdk.notifications.models.AXSInboxNotification

/** One page of the inbox, with the count of all unread notifications and of all notifications. */
data class AXSNotificationsResponse(
    val notifications: List<AXSInboxNotification>,
    val unreadCount: Int,
    val totalCount: Int,
)
