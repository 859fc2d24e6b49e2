package com.belrelia.sdk.events.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.belrelia.sdk.events.ui.venue.VenueDetailsViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen

import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder

/**
 * Screen content for the [com.belrelia.sdk.events.AXSEventsUI.VenueDetails] route.
 *
 * Resolves the [VenueDetailsViewModel] through Koin and hands it to [screen].
 *
 * @param screen     The [AxsScreen] that renders this route.
 * @param parameters Builds the [ParametersHolder] for the [VenueDetailsViewModel]
 *   from the route; `null` resolves the view model without parameters.
 */
internal class VenueDetailsScreenContent(
    private val screen: AxsScreen<VenueDetailsViewModel>,
    private val parameters: (@Composable (Any) -> ParametersHolder)?,
) {
    @Composable
    operator fun invoke(entry: Any) {
        // The builder is composable and runs on every recomposition; without one, holder stays
        // null.
        val holder = parameters?.invoke(entry)
        // Keep the same parameters definition while the holder is unchanged
        val params = if (holder != null) remember(holder) { { holder } } else null
        // The view model belongs to the current store owner, so params only take effect when it is
        // first created.
        val vm = koinViewModel<VenueDetailsViewModel>(parameters = params)
        screen.Show(vm)
    }
}
