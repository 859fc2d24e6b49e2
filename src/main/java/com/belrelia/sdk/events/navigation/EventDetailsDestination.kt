/*
 * Shows the event details screen with an EventDetailsViewModel obtained from Koin, built with
 * parameters taken from the AXSEventsUI.EventDetails route when a parameters function is given and
 * returns a holder.
 */
package com.belrelia.sdk.events.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.belrelia.sdk.events.AXSEventsUI
import com.belrelia.sdk.events.ui.event.EventDetailsViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder

internal class EventDetailsDestination(
    private val screen: AxsScreen<EventDetailsViewModel>,
    private val parameters: (@Composable (AXSEventsUI.EventDetails) -> ParametersHolder?)?
) {
    @Composable
    operator fun invoke(it: AXSEventsUI.EventDetails) {
        val holder = parameters?.invoke(it)
        // The view model only gets parameters when the route supplies them
        val parametersDefinition = if (holder != null) remember(holder) { { holder } } else null

        screen.Show(
            koinViewModel<EventDetailsViewModel>(parameters = parametersDefinition)
        )

    }
}
