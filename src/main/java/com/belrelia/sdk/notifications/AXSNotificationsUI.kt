package com.belrelia.sdk.notifications

import kotlinx.serialization.Serializable

/** The routes of the notifications plugin's screens. */
object AXSNotificationsUI {
    /** One inbox notification, by its content id. */
    @Serializable
    data class NotificationDetails(val id: String)
}
