/*
 * Shows an AxsScreen with a DonateViewModel from Koin, optionally passing parameters derived from
 * the navigation argument.
 */
package com.belrelia.sdk.tickets.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.belrelia.sdk.tickets.ui.order.donate.DonateViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen

import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder

private class DonateScreenHost(
    private val screen: AxsScreen<DonateViewModel>,
    private val parameters: (@Composable (Any) -> ParametersHolder)?
) {

    @Composable
    operator fun invoke(argument: Any) {
        // With no parameters function, provider stays null and Koin creates the view model without
        // parameters.
        val resolvedParameters = parameters?.invoke(argument)
        val provider: (() -> ParametersHolder)? = resolvedParameters?.let { holder ->
            remember(holder) { { holder } }
        }
        val viewModel = koinViewModel<DonateViewModel>(
            parameters = provider
        )
        screen.Show(viewModel)
    }
}
