package com.belrelia.sdk.auth.legacy.ui.verify

import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * The verify account step: a migration e-mail is sent, and the account is reloaded until it is
 * linked.
 */
object VerifyAccountContract {

    data class State(
        val isLoading: Flow<Boolean> = flowOf(false),
        val notification: Flow<Notification?> = flowOf(null),
    ) : UIState {
        constructor(isLoading: Boolean, notification: Notification? = null) : this(flowOf(isLoading), flowOf(notification))
        constructor(notification: Notification?) : this(false, notification)
    }

    sealed class Notification {
        data object EmailSent : Notification()
        data object ErrorSendingEmail : Notification()
    }

    sealed class Event : UIEvent {
        data object ReloadAccount : Event()
        data object SendVerificationEmail : Event()
        data object ClearNotification : Event()
        data object TryToClose : Event()
    }

    sealed class Effect : UIEffect {
        data object GoBack : Effect()
        data object ShowAuthError : Effect()
    }

    sealed class Message : UIMessage {
        /** The account is verified; the sign-in can go on. */
        data object Verified : Message()
    }
}
