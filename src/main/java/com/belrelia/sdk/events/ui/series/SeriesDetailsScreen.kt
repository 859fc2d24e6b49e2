package com.belrelia.sdk.events.ui.series

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.belrelia.sdk.events.AXSEventsUI
import com.belrelia.sdk.events.analytics.SeriesAnalytics
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.localNavController

import org.koin.compose.koinInject

object SeriesDetailsScreen : AxsScreen<SeriesDetailsViewModel> {
    @Composable
    override fun Show(model: SeriesDetailsViewModel) {
        val navController = localNavController.current
        val analytics = koinInject<SeriesAnalytics>()

        // Callbacks are remembered against what they capture, so UI gets stable lambdas that are
        // rebuilt only when the nav controller, analytics or model changes.
        UI(
            model.state,
            remember(navController) {
                { navController.navigateUp(closeIfLast = true) }
            },
            remember(analytics, navController) {
                { event: AXSEvent ->
                    analytics.eventClicked(event)
                    // The click is recorded in analytics before navigating to that event's
                    // details.
                    navController.navigate(AXSEventsUI.EventDetails(event.id))
                }
            },
            remember(model) {
                { model.setEvent(SeriesDetailsContract.Event.Reload) }
            },
        )
    }
}
