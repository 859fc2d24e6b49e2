/*
 * Sealed hierarchy of notification kinds, so a when over it can be exhaustive; variants carry
 * event or notification ids, tags, URLs or an expiry flag, while LiveEvent holds nothing.
 */
package com.belrelia.sdk.notifications.models

sealed class AXSNotificationType {
    data object LiveEvent : AXSNotificationType()
    data class Event(val eventId: String, val notificationId: String?, val tags: String?) : AXSNotificationType()
    data class Notification(val notificationId: String?) : AXSNotificationType()
    data class ExternalLink(val url: String) : AXSNotificationType()
    data class InternalLink(val url: String) : AXSNotificationType()
    data class HomeScreen(val isExpired: Boolean = false) : AXSNotificationType()
}
