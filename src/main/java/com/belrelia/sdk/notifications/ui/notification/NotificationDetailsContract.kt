package com.belrelia.sdk.notifications.ui.notification

import com.belrelia.sdk.notifications.models.AXSInboxNotification
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState

object NotificationDetailsContract {
    /** The notification shown (null when its id is unknown) and whether its action is loading. */
    data class State(
        val notification: AXSInboxNotification?,
        val isLoading: Boolean = false,
    ) : UIState

    sealed class Event : UIEvent {
        /** The call-to-action was tapped: open what the notification points at. */
        data object OpenNotificationData : Event()
    }

    sealed class Effect : UIEffect {
        data class OpenEvent(val event: AXSEvent, val tags: String?) : Effect()
        data class OpenInternalUrl(val url: String) : Effect()
        data class OpenExternalUrl(val url: String) : Effect()
        data object NotificationNotFoundError : Effect()
    }

    sealed class Message : UIMessage {
        /** Leave the SDK screens for the host's home screen. */
        data object NavigateHomeScreen : Message()
    }
}
