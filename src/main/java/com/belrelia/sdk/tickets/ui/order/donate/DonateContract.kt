/*
 * Holds the donate screen's state, the events the screen sends, the effect that goes back and the
 * success message. Donation progress lives in a MutableStateFlow inside the otherwise immutable
 * State, so it changes without copying State. Every copy of State shares that same flow.
 */
package com.belrelia.sdk.tickets.ui.order.donate

import com.belrelia.sdk.tickets.models.AXSCharity
import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Donating an order's value to a charity picked on the donations page at [State.url].
 */
object DonateContract {
    /**
     * selectedCharity stays null until a charity is picked.
     */
    data class State(
        val orderId: String,
        val url: String,
        val selectedCharity: AXSCharity? = null,
        val donateState: MutableStateFlow<DonateState> = MutableStateFlow(DonateState.Idle),
    ) : UIState

    sealed class DonateState {
        data object Idle : DonateState()

        data object Loading : DonateState()

        data class Failed(val error: Throwable) : DonateState()
    }

    sealed class Event : UIEvent {
        data class SelectCharity(val charity: AXSCharity) : Event()

        data object Donate : Event()
    }

    sealed class Effect : UIEffect {
        data object GoBack : Effect()
    }

    sealed class Message : UIMessage {
        data class DonateSuccess(val message: String?) : Message()
    }
}
