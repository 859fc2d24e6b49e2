/*
 * Defines the notification settings screen: its state as flows, its events (toggles for one item
 * or for all, Save and forced Save) and its two effects, leaving the screen and showing the
 * permissions prompt.
 */
package com.belrelia.sdk.account.ui.settings.notifications

import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/** The push notification preferences of the signed-in member. */
internal object NotificationSettingsContract {
    /**
     * changed and isLoading default to single-value flows of false, so a state built from items
     * alone reads as unchanged and not loading.
     */
    data class State(
        val items: Flow<List<AXSUserProfile.CommunicationInfo>>,
        val changed: Flow<Boolean> = flowOf(false),
        val isLoading: Flow<Boolean> = flowOf(false),
    ) : UIState

    sealed interface Event : UIEvent {
        data class ChangeSelection(val item: AXSUserProfile.CommunicationInfo, val enabled: Boolean) : Event
        data class ToggleAllNotifications(val enabled: Boolean) : Event
        data object Save : Event
        /** Saves even while the system has notifications turned off. */
        data object SaveForced : Event
    }

    sealed interface Effect : UIEffect {
        data object GoBack : Effect
        data object ShowPermissionsPrompt : Effect
    }
}
