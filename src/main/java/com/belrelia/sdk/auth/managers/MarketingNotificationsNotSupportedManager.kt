package com.belrelia.sdk.auth.managers

/** The default: no marketing notifications, so no opt-in step. */
class MarketingNotificationsNotSupportedManager : MarketingNotificationsManager {
    override val marketingNotificationsSupported: Boolean = false
}
