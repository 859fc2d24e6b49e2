/*
 * Chooses which screen to draw for an event that has already loaded, based on the Mode passed to
 * Content: the main event view, a description modal, a multiple-offers modal or a safety
 * acknowledgement modal. The constructor holds the loaded event, the screen state, the offers flow
 * and the callbacks. Content maps them onto the composable for that mode. Content keeps no mode of
 * its own. Opening and closing modals happens only by sending OpenModal or CloseModal through
 * sendEvent, and the next Mode comes back from whoever handles those events.
 */
package com.belrelia.sdk.events.ui.event

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.belrelia.sdk.events.models.AXSOfferSale
import com.belrelia.sdk.events.ui.event.EventDetailsContract.Mode
import com.belrelia.sdk.events.ui.event.EventDetailsContract.State
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSOffer
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.ui.base.AxsLoadable
import com.belrelia.sdk.ui.navigation.AxsNavHostController

import kotlinx.coroutines.flow.Flow

/**
 * navigate takes a builder that runs on EventDetailsDirections and returns the action to apply to
 * the nav controller. Callers pick a destination inside that builder, such as offer.
 */
internal class EventDetailsModeContent(
    private val loadedState: AxsLoadable.Loaded<AXSEvent>,
    private val navigate: (EventDetailsDirections.() -> (AxsNavHostController) -> Unit) -> Unit,
    private val sendEvent: (EventDetailsContract.Event) -> Unit,
    private val offers: Flow<List<AXSOfferSale>>,
    private val state: State,
    private val share: (AXSEvent, String) -> Unit,
    private val openVenueMap: (AXSVenue) -> Unit,
    private val callToVenue: (String) -> Unit,
    private val openSimilarEvents: (() -> Unit)?,
    private val onSectionVisibilityChanged: (ScreenSection, Boolean) -> Unit

) {

    @Composable
    fun Content(currentMode: Mode) {
        // Every branch reads the event from loadedState.data, so this content is built only after
        // the event has loaded.
        when (currentMode) {
            // Callbacks built here are wrapped in remember keyed on sendEvent. Children then get
            // the same lambda instance across recompositions, and a new one only when sendEvent
            // changes.
            Mode.Event -> Loaded(
                event = loadedState.data,
                state = state,
                onShare = share,
                onNavigate = navigate,
                onOpenVenueMap = openVenueMap,
                onCallToVenue = callToVenue,
                onOrderSelected = remember(sendEvent) {
                    { order: AXSOrder ->
                        sendEvent(EventDetailsContract.Event.OpenOrder(order))
                    }
                },
                onEventDetails = remember(sendEvent) {
                    {
                        // Tapping event details does not switch screens here; it requests
                        // Mode.EventDescription through sendEvent.
                        sendEvent(
                            EventDetailsContract.Event.OpenModal(
                                Mode.EventDescription
                            )
                        )
                    }
                },
                onOfferClick = remember(sendEvent) {
                    {
                        // Tapping an offer likewise only asks for the MultipleOffers mode. The
                        // offers themselves are collected later, from the offers flow, by that
                        // modal.
                        sendEvent(
                            EventDetailsContract.Event.OpenModal(
                                Mode.MultipleOffers
                            )
                        )
                    }
                },
                onOfferCopyLinkClick = openSimilarEvents,
                onSectionToggle = onSectionVisibilityChanged
            )

            // Both the description and multiple-offers modals leave by sending CloseModal instead
            // of navigating back.
            Mode.EventDescription -> EventDetailsModal(
                event = loadedState.data,
                onBack = remember(sendEvent) { { sendEvent(EventDetailsContract.Event.CloseModal) } }
            )

            is Mode.MultipleOffers -> MultipleOffersModal(
                offers = offers,
                openOffer = remember(
                    navigate,
                    loadedState
                ) { { offer: AXSOffer, url: String -> navigate { this.offer(offer, url, loadedState.data) } } },
                onBack = remember(sendEvent) { { sendEvent(EventDetailsContract.Event.CloseModal) } }
            )

            // Accepting the safety notice only closes the modal, while navigate is passed through
            // unchanged.
            Mode.SafetyModal -> SafetyAcknowledgeModal(
                event = loadedState.data,
                navigate = navigate,
                accept = remember(sendEvent) { { sendEvent(EventDetailsContract.Event.CloseModal) } }
            )
        }
    }
}
