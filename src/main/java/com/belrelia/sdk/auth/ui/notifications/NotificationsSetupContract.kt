package com.belrelia.sdk.auth.ui.notifications

import com.belrelia.sdk.auth.models.AXSUserProfile.CommunicationInfo
import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/** MVI contract of the notifications opt-in step after signing in. */
object NotificationsSetupContract {

    /** The push preferences to choose from, and whether the choice is being saved. */
    data class State(
        val items: Flow<List<CommunicationInfo>>,
        val isLoading: Flow<Boolean> = flowOf(false),
    ) : UIState

    sealed interface Event : UIEvent {
        data class ChangeSelection(val item: CommunicationInfo, val isSelected: Boolean) : Event
        data object Save : Event
        /** Saves even though the system's notifications are off. */
        data object SaveForced : Event
    }

    sealed interface Effect : UIEffect {
        data object GoBack : Effect
        /** Some push preference is on while the system's notifications are off. */
        data object ShowPermissionsPrompt : Effect
        data object ShowFailurePrompt : Effect
    }

    sealed interface Message : UIMessage {
        /** The choice is saved; the log-in counts the opt-in step as passed. */
        data object CommunicationsSaved : Message
    }
}
