/*
 * Shows a screen backed by a ListingDetailsViewModel taken from Koin. When a parameter factory is
 * supplied, the value of type T passed to each call is turned into the Koin parameters for that
 * view model.
 */
package com.belrelia.sdk.tickets.navigation

import androidx.compose.runtime.Composable
import com.belrelia.sdk.tickets.ui.order.sell.details.ListingDetailsViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder

private class ListingDetailsScreenContent<T : Any>(
    private val screen: AxsScreen<ListingDetailsViewModel>,
    private val parameters: (@Composable (T) -> ParametersHolder)?,
) : @Composable (T) -> Unit {
    @Composable
    override fun invoke(it: T) {
        // Parameters are built during composition, then wrapped in a lambda that returns that same
        // holder, because koinViewModel expects a supplier; this stays null when no factory was
        // given.
        val getParameters = parameters?.invoke(it)?.let { holder -> { holder } }
        val viewModel: ListingDetailsViewModel = koinViewModel(parameters = getParameters)
        screen.Show(viewModel)
    }
}
