/*
 * Shows the loaded event-details screen, with one layout per active mode. It reads the active
 * modes from the state's flow and keeps the newest one. It also builds the offer-sale flow from
 * the state's offers and reapplies the system-UI effect when the mode changes. All screen
 * callbacks pass unchanged into EventDetailsModeContent, which draws the chosen mode.
 */
package com.belrelia.sdk.events.ui.event

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.belrelia.sdk.events.models.AXSOfferData
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.ui.base.AxsLoadable
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.providers.localSystemUI
import kotlinx.coroutines.flow.filterIsInstance

internal class EventDetailsLoadedContent(
    private val state: EventDetailsContract.State,
    private val navigate: (((EventDetailsDirections) -> (AxsNavHostController) -> Unit) -> Unit),
    private val sendEvent: (EventDetailsContract.Event) -> Unit,
    private val share: (AXSEvent, String) -> Unit,
    private val openVenueMap: (AXSVenue) -> Unit,
    private val callToVenue: (String) -> Unit,
    private val openSimilarEvents: (() -> Unit)?,
    private val onSectionVisibilityChanged: (visibleSection: ScreenSection, isVisible: Boolean) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: ColumnScope,
        loadedState: AxsLoadable.Loaded<AXSEvent>
    ) {

        // The initial single-item list means last() below always has an element before the flow
        // first emits.
        val activeModes by state.modes.collectAsState(
            initial = listOf(
                EventDetailsContract.Mode.Event
            )
        )
        // Only the most recently activated mode is shown
        val mode = activeModes.last()

        val systemUIProvider = localSystemUI.current
        // Keyed on the state.offer instance, so the wrapper is rebuilt only when that flow object
        // changes, not on every recomposition. Values that are not AXSOfferData are dropped.
        val offerFlow = remember(state.offer) {
            OfferSaleFlow(state.offer.filterIsInstance<AXSOfferData>())
        }

        // Keyed on mode, so each mode change cancels the running effect and starts a new one for
        // the new mode.
        LaunchedEffect(mode) {
            EventDetailsModeEffect(
                provider = systemUIProvider,
                mode = mode,
            )
        }

        // A new EventDetailsModeContent is built for each target mode, so the old and new modes
        // both draw while the crossfade runs.
        Crossfade(
            targetState = mode,
            label = "EDP Mode",
            content = { targetMode ->
                EventDetailsModeContent(
                    loadedState = loadedState,
                    navigate = navigate,
                    sendEvent = sendEvent,
                    offers = offerFlow,
                    state = state,
                    share = share,
                    openVenueMap = openVenueMap,
                    callToVenue = callToVenue,
                    openSimilarEvents = openSimilarEvents,
                    onSectionVisibilityChanged = onSectionVisibilityChanged,
                ).Content(targetMode)
            }
        )
    }
}
