/*
 * Sends one analytics event when the call-to-action of an inbox notification is tapped. The event
 * is tagged with the notification's content id, campaign id and title and with the signed-in
 * member's profile id.
 */
package com.belrelia.sdk.notifications.analytics

import com.belrelia.sdk.analytics.AnalyticsProvider
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.notifications.models.AXSInboxNotification
import org.koin.core.annotation.Factory

/** Reports what the member does with inbox notifications. */
@Factory
class NotificationAnalytics(
    private val analyticsProvider: AnalyticsProvider,
    private val profileManager: ProfileManager,
) {

    /** The call-to-action of a notification's details was tapped. */
    fun notificationCtaClicked(notification: AXSInboxNotification) {
        // The user id is null when no profile is loaded and is passed on as null.
        analyticsProvider.trackEventWithValue(
            EVENT_NOTIFICATION_CTA,
            PARAM_CONTENT_ID to notification.contentId,
            PARAM_CAMPAIGN_ID to notification.campaignId,
            PARAM_TITLE to notification.title,
            PARAM_USER_ID to profileManager.profile?.id,
        )
    }

    /**
     * Event and parameter names as the analytics provider receives them, so renaming one changes
     * the reported data.
     */
    private companion object {
        const val EVENT_NOTIFICATION_CTA = "notification_cta_click"
        const val PARAM_CONTENT_ID = "contentID"
        const val PARAM_CAMPAIGN_ID = "campaignID"
        const val PARAM_TITLE = "title"
        const val PARAM_USER_ID = "userID"
    }
}
