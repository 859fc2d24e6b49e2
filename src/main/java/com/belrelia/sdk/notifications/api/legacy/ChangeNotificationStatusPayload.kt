/*
 * JSON body that carries the numeric target state for a notification update.
 */
package com.belrelia.sdk.notifications.api.legacy

internal data class ChangeNotificationStatusPayload(
    val state: Int
)
