/*
 * Registers the resale routes in the navigation graph, pairing each route type with a screen and a
 * view model type.
 */
package com.belrelia.sdk.resale.navigation

import androidx.navigation.NavGraphBuilder
import com.belrelia.sdk.resale.AXSResaleUI
import com.belrelia.sdk.resale.ui.ResaleScreen
import com.belrelia.sdk.resale.ui.ResaleViewModel
import com.belrelia.sdk.resale.ui.listings.ListingsScreen
import com.belrelia.sdk.resale.ui.listings.ListingsViewModel
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph
import org.koin.core.parameter.parametersOf

class ResaleNavigation : AxsNavigationGraph() {

    override fun register(builder: NavGraphBuilder) {
        with(builder) {
            // The resale route passes no parameters to its view model, unlike the two listing
            // routes below.
            screen<AXSResaleUI.Resale, ResaleViewModel>(screen = ResaleScreen)

            // The listings view model is told whether it shows active (true) or sold (false) listings
            screen<AXSResaleUI.ActiveListings, ListingsViewModel>(
                screen = ListingsScreen,
                parameters = { parametersOf(true) },
            )

            // Reuses the same screen and view model type as the active route, so only the
            // parameter separates them.
            screen<AXSResaleUI.SoldListings, ListingsViewModel>(
                screen = ListingsScreen,
                parameters = { parametersOf(false) },
            )
        }
    }
}
