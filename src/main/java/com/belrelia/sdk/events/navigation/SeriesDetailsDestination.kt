/*
 * Shows the series details screen with a SeriesDetailsViewModel obtained from Koin, built with
 * parameters taken from the AXSEventsUI.EventSeriesDetails route when a parameters function is
 * given and returns a holder.
 */
package com.belrelia.sdk.events.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.belrelia.sdk.events.AXSEventsUI
import com.belrelia.sdk.events.ui.series.SeriesDetailsViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder

internal class SeriesDetailsDestination(
    private val screen: AxsScreen<SeriesDetailsViewModel>,
    private val parameters: (@Composable (AXSEventsUI.EventSeriesDetails) -> ParametersHolder?)?
) {
    @Composable
    operator fun invoke(it: AXSEventsUI.EventSeriesDetails) {
        val holder = parameters?.invoke(it)
        // The view model only gets parameters when the route supplies them
        val parametersDefinition = if (holder != null) remember(holder) { { holder } } else null

        screen.Show(
            koinViewModel<SeriesDetailsViewModel>(parameters = parametersDefinition)
        )

    }
}
