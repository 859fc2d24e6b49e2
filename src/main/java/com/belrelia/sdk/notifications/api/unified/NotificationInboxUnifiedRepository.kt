/*
 * Wraps the unified notification endpoints in AXSCalls whose errors are AXSAuthorizationApiError;
 * each method issues exactly one API request.
 */
package com.belrelia.sdk.notifications.api.unified

import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.network.AXSCall
import com.belrelia.sdk.notifications.models.AXSInboxNotification
import org.koin.core.annotation.Factory

/** The signed-in user's notification inbox: one page of it, and marking one read or deleted. */
@Factory
internal class NotificationInboxUnifiedRepository(
    private val api: NotificationsUnifiedApi,
) {
    /**
     * page and rows are passed to the API unchanged.
     */
    fun getNotifications(page: Int, rows: Int): AXSCall<AXSNotificationsResponse, AXSAuthorizationApiError> =
        AXSCall { api.getNotifications(page, rows) }

    /**
     * Marking as read and deleting both address the notification only by its contentId, so two
     * objects with the same contentId hit the same entry.
     */
    fun markNotificationAsRead(notification: AXSInboxNotification): AXSCall<Unit, AXSAuthorizationApiError> =
        AXSCall { api.markNotificationAsRead(notification.contentId) }

    fun deleteNotification(notification: AXSInboxNotification): AXSCall<Unit, AXSAuthorizationApiError> =
        AXSCall { api.deleteNotification(notification.contentId) }
}
