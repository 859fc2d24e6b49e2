/*
 * Notification targets, each keyed by an integer code.
 */
package com.belrelia.sdk.notifications.models

enum class AXSNotificationTarget(val code: Int) {
    Event(1),
    Offer(2),
    External(3),
    Upgrade(4),
    Home(5);

    companion object {
        /**
         * A code with no matching entry, such as 0, maps to Home.
         */
        fun fromCode(code: Int) = entries.firstOrNull { it.code == code } ?: Home
    }
}
