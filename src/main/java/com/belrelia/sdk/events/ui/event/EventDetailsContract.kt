package com.belrelia.sdk.events.ui.event

import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.events.models.AXSOfferData
import com.belrelia.sdk.shared.models.AXSArtist
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSEventCategory
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.AxsLoadable
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import com.belrelia.sdk.ui.base.createLoadableFlow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

internal object EventDetailsContract {
    data class State(
        val eventState: MutableStateFlow<AxsLoadable<AXSEvent>>,
        /** The modes shown, the last one on top; Event always comes first. */
        val modes: Flow<List<Mode>>,
        /** The modes the user opened over the event. */
        val userTriggeredModes: MutableStateFlow<List<Mode>>,
        /** The user's upcoming order for the event, when signed in and holding one. */
        val ticketsData: Flow<TicketsData?>,
        val offer: Flow<AXSOfferData>,
        val eventUrl: Flow<String?>,
        /** The headliners and supporting acts of the event. */
        val artistsLineup: MutableStateFlow<AxsLoadable<List<AXSArtist>>> = createLoadableFlow(),
    ) : UIState

    data class TicketsData(
        val profileData: AXSUserProfile,
        val order: AXSOrder,
        val availableTicketsCount: Int,
    )

    sealed interface Mode {
        data object Event : Mode
        data object EventDescription : Mode
        data object MultipleOffers : Mode
        data object SafetyModal : Mode
    }

    sealed interface Event : UIEvent {
        data class OpenOrder(val order: AXSOrder) : Event
        data object OpenSimilarEvents : Event
        data object Reload : Event
        data object CloseModal : Event
        data class OpenModal(val mode: Mode) : Event
    }

    sealed interface Message : UIMessage {
        data class OpenOrder(val order: AXSOrder) : Message
        data class OpenSimilarEvents(val category: AXSEventCategory) : Message
    }
}
