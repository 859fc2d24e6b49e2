/*
 * Declares the state, input events and single effect types that a location-selection UI exchanges,
 * nested in one object so each is referenced as HomeLocationContract.State, Event or Effect.
 */
package com.belrelia.sdk.account.ui.settings.location

import com.belrelia.sdk.location.models.LocationState
import com.belrelia.sdk.shared.models.AXSLocation
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState

object HomeLocationContract {
    /**
     * Every field has a default, so State() yields an empty, idle state with locationState set to
     * Available.
     */
    data class State(
        val query: String = "",
        val isLoading: Boolean = false,
        val locationState: LocationState = LocationState.Available,
        val locationHistory: List<AXSLocation> = emptyList(),
        val recommendations: List<AXSLocation> = emptyList(),
        val searchResults: List<AXSLocation> = emptyList(),
    ) : UIState

    sealed class Event : UIEvent {
        data class SetLocation(val location: AXSLocation) : Event()

        data class SearchLocation(val query: String) : Event()

        data class SaveLocationSearch(val location: AXSLocation) : Event()

        data object FetchCurrentLocation : Event()

        data object UpdateLocationState : Event()

        data object ClearLocationSearchHistory : Event()
    }

    /**
     * An enum suits this effect because it carries no data.
     */
    enum class Effect : UIEffect {
        LocationUpdated
    }
}
