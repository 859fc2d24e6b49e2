package com.belrelia.sdk.account.handlers

import com.belrelia.sdk.notifications.models.AXSInboxNotification
import org.koin.core.annotation.Factory

/**
 * The handler used when the host shows no push notifications of its own: there is nothing in the
 * system tray to dismiss, so reading a notification in the inbox leaves it at that.
 */
@Factory
internal class DismissNotificationHandlerStub : DismissNotificationHandler {
    override fun dismissPushNotification(notification: AXSInboxNotification) = Unit
}
