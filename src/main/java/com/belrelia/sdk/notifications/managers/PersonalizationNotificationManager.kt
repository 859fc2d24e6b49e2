package com.belrelia.sdk.notifications.managers

import com.belrelia.sdk.auth.providers.NotificationOptInStateProvider
import com.belrelia.sdk.managers.AppInfoManager
import com.belrelia.sdk.notifications.models.AXSInboxNotification
import com.belrelia.sdk.notifications.models.AXSNotificationTarget
import com.belrelia.sdk.notifications.models.AXSNotificationType
import org.koin.core.annotation.Single

/**
 * Tells what a personalised inbox notification opens, from its target and its data (the event id
 * for an event, the link for an offer, an external page or an upgrade).
 */
@Single(binds = [NotificationOptInStateProvider::class])
class PersonalizationNotificationManager(
    private val appInfoManager: AppInfoManager,
) : NotificationOptInStateProvider {

    fun parsePersonalizationNotification(notification: AXSInboxNotification): AXSNotificationType {
        val data = notification.data.trim()
        return when (notification.type) {
            AXSNotificationTarget.Event ->
                if (data.isEmpty()) AXSNotificationType.HomeScreen()
                else AXSNotificationType.Event(data, notification.contentId, notification.tags)
            AXSNotificationTarget.Offer ->
                if (data.isEmpty()) AXSNotificationType.HomeScreen() else AXSNotificationType.InternalLink(data)
            AXSNotificationTarget.External ->
                if (data.isEmpty()) AXSNotificationType.HomeScreen() else AXSNotificationType.ExternalLink(data)
            // An upgrade is for the AXS app itself; inside a host app it opens the home screen.
            AXSNotificationTarget.Upgrade ->
                if (data.isEmpty() || !appInfoManager.isAxsApp()) AXSNotificationType.HomeScreen()
                else AXSNotificationType.ExternalLink(data)
            AXSNotificationTarget.Home -> AXSNotificationType.HomeScreen()
        }
    }
}
