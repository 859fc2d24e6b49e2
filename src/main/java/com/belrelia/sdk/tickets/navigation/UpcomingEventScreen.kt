/*
 * Shows the upcoming-event screen through the injected AxsScreen, supplying a Koin-provided
 * UpcomingEventViewModel built with optional per-route parameters.
 */
package com.belrelia.sdk.tickets.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.belrelia.sdk.tickets.AXSTicketsUI
import com.belrelia.sdk.tickets.ui.upcoming.UpcomingEventViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder

class UpcomingEventScreen internal constructor(
    private val screen: AxsScreen<UpcomingEventViewModel>,
    private val parameters: (@Composable (AXSTicketsUI.UpcomingEvent) -> ParametersHolder)? = null,
) {
    @Composable
    operator fun invoke(key: AXSTicketsUI.UpcomingEvent) = screen.Show(
        koinViewModel<UpcomingEventViewModel>(
            parameters = parameters?.invoke(key)?.let { holder -> remember(holder) { { holder } } },
        ),
    )
}
