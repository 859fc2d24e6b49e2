package com.belrelia.sdk.tickets.navigation

import androidx.navigation.NavGraphBuilder
import com.belrelia.sdk.tickets.AXSTicketsUI
import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsScreen
import com.belrelia.sdk.tickets.ui.order.sell.details.ListingDetailsScreen
import com.belrelia.sdk.tickets.ui.order.sell.success.SellSuccessScreen
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph
import com.belrelia.sdk.ui.navigation.SystemUiState
import org.koin.core.parameter.parametersOf

internal class SellNavigation: AxsNavigationGraph() {
    override fun register(builder: NavGraphBuilder) {
        builder.apply {
            screen<AXSTicketsUI.SellUI.SellOrder>(SellTicketsScreen) {
                parametersOf(it.id)
            }
            // Shares SellTicketsScreen with SellOrder; null fills the parameter slot where
            // SellOrder passes its id.
            screen<AXSTicketsUI.SellUI.Sell>(SellTicketsScreen) {
                parametersOf(null)
            }
            screen<AXSTicketsUI.SellUI.SellSuccess>(SellSuccessScreen) {
                parametersOf(it.orderId)
            }
            screen<AXSTicketsUI.SellUI.ListingDetails>(
                ListingDetailsScreen,
                // Listing details paints the system bars with the theme background
                systemUiState = { colors -> SystemUiState(backgroundColor = colors.background) },
            ) {
                // Koin's parametersOf is positional, so the listing id must stay before the order
                // id.
                parametersOf(it.id, it.orderId)
            }
        }
    }

}
