/*
 * Registers the selling routes on a navigation graph, pairing each route type with its screen and
 * view model and building Koin parameters from the route's fields. Two routes share one screen and
 * view model and differ only in what the single parameter holds.
 */
package com.belrelia.sdk.tickets.navigation

import androidx.navigation.NavGraphBuilder
import com.belrelia.sdk.tickets.AXSTicketsUI
import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsScreen
import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsViewModel
import com.belrelia.sdk.tickets.ui.order.sell.details.ListingDetailsScreen
import com.belrelia.sdk.tickets.ui.order.sell.details.ListingDetailsViewModel
import com.belrelia.sdk.tickets.ui.order.sell.success.SellSuccessScreen
import com.belrelia.sdk.tickets.ui.order.sell.success.SellSuccessViewModel
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph
import com.belrelia.sdk.ui.navigation.SystemUiState
import org.koin.core.parameter.parametersOf

internal class SellNavigation: AxsNavigationGraph() {
    override fun register(builder: NavGraphBuilder) {
        builder.apply {
            // SellOrder passes its id as the one parameter.
            screen<AXSTicketsUI.SellUI.SellOrder, SellTicketsViewModel>(screen = SellTicketsScreen) {
                parametersOf(it.id)
            }
            screen<AXSTicketsUI.SellUI.Sell, SellTicketsViewModel>(screen = SellTicketsScreen) {
                // Sell reuses SellOrder's screen and view model but puts null in that same
                // parameter position.
                parametersOf(null)
            }
            screen<AXSTicketsUI.SellUI.SellSuccess, SellSuccessViewModel>(screen = SellSuccessScreen) {
                // The success screen gets only the route's orderId.
                parametersOf(it.orderId)
            }
            screen<AXSTicketsUI.SellUI.ListingDetails, ListingDetailsViewModel>(
                screen = ListingDetailsScreen,
                // Listing details paints the system bars with the theme background
                systemUiState = { colors -> SystemUiState(statusBarColor = colors.background, navigationBarColor = colors.background) },
            ) {
                // Koin parameters are positional, so id must stay ahead of orderId.
                parametersOf(it.id, it.orderId)
            }
        }
    }

}
