package com.belrelia.sdk.auth.managers

/** Whether the app offers marketing notifications, so sign-in asks the user to opt in. */
interface MarketingNotificationsManager {
    val marketingNotificationsSupported: Boolean
}
