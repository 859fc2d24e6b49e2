package com.belrelia.sdk.fa.dashboard.ui

import androidx.compose.runtime.Composable
import com.belrelia.sdk.fa.dashboard.AXSFanAccountDashboardUI
import com.belrelia.sdk.tickets.ui.YourEventsMenuProvider
import com.belrelia.sdk.ui.navigation.localNavController
import org.koin.core.annotation.Factory

@Factory
@Suppress("unused")
internal class FAYourEventsMenuProvider : YourEventsMenuProvider {

    /**
     * The passed items are not rendered. The menu is only the dashboard icon, which opens the
     * dashboard screen.
     */
    @Composable
    override fun YourEventsMenu(items: List<YourEventsMenuProvider.MenuItem>) {

        val navController = localNavController.current

        DashboardIcon {
            navController.navigate(AXSFanAccountDashboardUI.Dashboard)
        }
    }
}
