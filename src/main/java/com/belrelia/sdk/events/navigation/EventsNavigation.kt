/*
 * Registers five event-related destinations in one navigation graph, each tying a route type from
 * AXSEventsUI to a screen and a view model. Every entry ends with a lambda that turns the route
 * object into Koin parameters for creating that view model. Three entries also give a system UI
 * state, with status and navigation bar colors taken from the background of the lambda's argument.
 */
package com.belrelia.sdk.events.navigation

import androidx.navigation.NavGraphBuilder

import com.belrelia.sdk.events.AXSEventsUI
import com.belrelia.sdk.events.ui.artist.ArtistDetailsScreen
import com.belrelia.sdk.events.ui.artist.ArtistDetailsViewModel
import com.belrelia.sdk.events.ui.event.EventDetailsScreen
import com.belrelia.sdk.events.ui.event.EventDetailsViewModel
import com.belrelia.sdk.events.ui.event.purchase.PurchaseFlowScreen
import com.belrelia.sdk.events.ui.event.purchase.PurchaseFlowViewModel
import com.belrelia.sdk.events.ui.series.SeriesDetailsScreen
import com.belrelia.sdk.events.ui.series.SeriesDetailsViewModel
import com.belrelia.sdk.events.ui.venue.VenueDetailsScreen
import com.belrelia.sdk.events.ui.venue.VenueDetailsViewModel
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph
import com.belrelia.sdk.ui.navigation.SystemUiState

import org.koin.core.parameter.parametersOf

/**
 * Callers reach these destinations only after register has added them to a NavGraphBuilder.
 */
class EventsNavigation : AxsNavigationGraph() {
    override fun register(builder: NavGraphBuilder) {
        with(builder) {
            // Event details hides the status bar, so it draws edge to edge, while both bars still
            // take the background color.
            screen<AXSEventsUI.EventDetails, EventDetailsViewModel>(
                screen = EventDetailsScreen,
                systemUiState = {
                    SystemUiState(
                        statusBarVisible = false,
                        statusBarColor = it.background,
                        navBarColor = it.background,
                    )
                },
            ) {
                // Koin hands over parametersOf values by position, so this order must match the
                // order in which the view model's definition reads them.
                parametersOf(
                    it.id,
                    it.tags,
                    it.fromDeeplink,
                )
            }

            // Artist details is the only entry here that keeps the status bar visible.
            screen<AXSEventsUI.ArtistDetails, ArtistDetailsViewModel>(
                screen = ArtistDetailsScreen,
                systemUiState = {
                    SystemUiState(
                        statusBarVisible = true,
                        statusBarColor = it.background,
                        navBarColor = it.background,
                    )
                },
            ) {
                parametersOf(
                    it.id,
                    it.fromDeeplink,
                )
            }

            screen<AXSEventsUI.VenueDetails, VenueDetailsViewModel>(
                screen = VenueDetailsScreen,
                systemUiState = {
                    SystemUiState(
                        statusBarVisible = false,
                        statusBarColor = it.background,
                        navBarColor = it.background,
                    )
                },
            ) {
                parametersOf(
                    it.id,
                    it.fromDeeplink,
                )
            }

            // No systemUiState is given here or for purchase tickets, so both use whatever default
            // screen applies.
            screen<AXSEventsUI.EventSeriesDetails, SeriesDetailsViewModel>(
                screen = SeriesDetailsScreen,
            ) {
                parametersOf(
                    it.id,
                    it.title,
                    it.imageUrl,
                )
            }

            screen<AXSEventsUI.PurchaseTickets, PurchaseFlowViewModel>(
                screen = PurchaseFlowScreen,
            ) {
                // The purchase flow gets only the url and title, not an id or a deeplink flag.
                parametersOf(
                    it.url,
                    it.title,
                )
            }
        }
    }
}
