package com.belrelia.sdk.account.handlers

import com.belrelia.sdk.notifications.models.AXSInboxNotification

/**
 * Dismisses the push notification shown for an inbox notification once it is read in the inbox.
 */
interface DismissNotificationHandler {
    fun dismissPushNotification(notification: AXSInboxNotification)
}
