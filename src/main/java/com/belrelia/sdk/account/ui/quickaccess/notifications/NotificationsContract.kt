/*
 * Models the inbox screen: each notification with its age, a loading state with manual and
 * load-more variants, and the reload, delete and mark-read events.
 */
package com.belrelia.sdk.account.ui.quickaccess.notifications

import com.belrelia.sdk.notifications.models.AXSInboxNotification
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import kotlin.time.Duration

/** The notifications inbox of the signed-in member. */
internal object NotificationsContract {
    data class NotificationData(
        val notification: AXSInboxNotification,
        val timeSinceCreated: Duration,
    )

    sealed interface LoadingState {
        data object Initial : LoadingState
        /**
         * manual follows Reload(manual), separating a user-started reload from an automatic one.
         */
        data class Loading(val manual: Boolean) : LoadingState
        data object LoadingMore : LoadingState
        data object Loaded : LoadingState
        data class Error(val message: String) : LoadingState
    }

    data class State(
        val notifications: List<NotificationData> = emptyList(),
        val isLoading: LoadingState = LoadingState.Initial,
    ) : UIState {
        /**
         * Only another name for isLoading; both read the same value.
         */
        val loadingState: LoadingState get() = isLoading
        /**
         * unread and read split notifications by the read flag, keep the list order, and are
         * worked out again on each access. For example, flags false, true, false give two unread
         * and one read.
         */
        val unread: List<NotificationData> get() = notifications.filterNot { it.notification.read }
        val read: List<NotificationData> get() = notifications.filter { it.notification.read }
    }

    sealed interface Event : UIEvent {
        data class Reload(val manual: Boolean) : Event
        data class Delete(val notification: AXSInboxNotification) : Event
        data class MarkAsRead(val notification: AXSInboxNotification) : Event
    }
}
