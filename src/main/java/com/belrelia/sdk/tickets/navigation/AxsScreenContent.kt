/*
 * Shows a screen bound to an order details view model, which is obtained from Koin. When a
 * parameter builder is given, it turns the navigation argument into the parameters for that view
 * model.
 */
package com.belrelia.sdk.tickets.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.belrelia.sdk.tickets.ui.order.OrderDetailsViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder

private class AxsScreenContent<T : Any> constructor(
    private val screen: AxsScreen<OrderDetailsViewModel>,
    private val parameters: (@Composable (T) -> ParametersHolder)?,
) {
    @Composable
    operator fun invoke(
        it: T,
    ) {
        // This is null when no builder was passed, so the view model is then requested without any
        // parameters.
        val holder = parameters?.invoke(it)
        // The resolved parameters are remembered so the definition only changes with the holder
        val definition = if (holder != null) remember(holder) { { holder } } else null
        screen.Show(
            viewModel = koinViewModel<OrderDetailsViewModel>(
                parameters = definition,
            ),
        )
    }
}
