/*
 * Registers the fan account dashboard destination with the navigation graph builder, pairing the
 * Dashboard route with FADashboardScreen and FADashboardViewModel, plus a system UI state for that
 * screen.
 */
package com.belrelia.sdk.fa.dashboard

import androidx.navigation.NavGraphBuilder
import com.belrelia.sdk.fa.dashboard.ui.FADashboardScreen
import com.belrelia.sdk.fa.dashboard.ui.FADashboardViewModel
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph
import com.belrelia.sdk.ui.navigation.SystemUiState

class FADashboardNavigation : AxsNavigationGraph() {
    override fun register(builder: NavGraphBuilder) {
        with(builder) {
            // Both SystemUiState arguments are false, so navigation bar icons are not drawn dark
            // on this screen.
            screen<AXSFanAccountDashboardUI.Dashboard, FADashboardViewModel>(
                screen = FADashboardScreen,
                systemUiState = { SystemUiState(false, darkNavBarIcons = false) },
            )
        }
    }
}
