/*
 * Defines the venue details screen model: one Reload event and a state that holds one venue data
 * stage, starting at Loading.
 */
package com.belrelia.sdk.events.ui.venue

import androidx.paging.PagingData
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

internal object VenueDetailsContract {

    sealed class Event : UIEvent {
        data object Reload : Event()
    }

    data class State(
        val venueState: Data = Data.Loading,
    ) : UIState

    sealed class Data {
        data object Loading : Data()
        data object Failed : Data()
        /**
         * Only venue is required, because the other fields default to an empty link, an empty
         * events flow and a count of zero.
         */
        data class Loaded(
            val venue: AXSVenue,
            val shareLink: String = "",
            val events: Flow<PagingData<AXSEvent>> = flowOf(),
            val eventsCount: Int = 0,
        ) : Data()
    }
}
