/*
 * Holds the unread notification count, built by a deserializer that the notifications parser
 * registers.
 */
package com.belrelia.sdk.notifications.api.legacy

internal data class NotificationsCountResponse(
    val unreadCount: Int
)
