/*
 * Fills the your-events menu with a single account icon that navigates to the fan-account
 * dashboard. FAYourEventsMenuProvider is a Koin factory, so each injection creates a new instance.
 * DashboardIcon takes its click as a parameter, so it can be drawn without a navigation
 * controller.
 */
package com.belrelia.sdk.fa.dashboard.ui

import androidx.compose.runtime.Composable
import com.belrelia.sdk.fa.dashboard.AXSFanAccountDashboardUI
import com.belrelia.sdk.tickets.ui.YourEventsMenuProvider
import com.belrelia.sdk.ui.navigation.localNavController
import org.koin.core.annotation.Factory
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.fa.dashboard.R
import com.belrelia.sdk.ui.theme.AxsThemePreview

@Factory
@Suppress("unused")
internal class FAYourEventsMenuProvider : YourEventsMenuProvider {

    @Composable
    override fun YourEventsMenu(items: List<YourEventsMenuProvider.MenuItem>) {

        val navController = localNavController.current

        // Navigates to the Dashboard route, whose screen is FADashboardScreen above.
        DashboardIcon {
            navController.navigate(AXSFanAccountDashboardUI.Dashboard)
        }
    }
}

@Composable
internal fun DashboardIcon(
    onClick: () -> Unit = { }
) {

    // End padding of 8dp spaces the icon from the trailing edge of the menu row.
    IconButton(
        onClick = onClick,
        modifier = Modifier.padding(end = 8.dp),
    ) {
        Image(
            painter = painterResource(id = R.drawable.axs_ic_account),
            contentDescription = null,
        )
    }
}

/**
 * Shows the icon in the preview theme with its no-op click.
 */
@Composable
private fun Preview() {
    AxsThemePreview { DashboardIcon() }
}
