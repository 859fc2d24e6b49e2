package com.belrelia.sdk.tickets.navigation

import androidx.compose.runtime.Composable
import com.belrelia.sdk.tickets.ui.order.sell.success.SellSuccessViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder

/**
 * Shows a screen backed by a SellSuccessViewModel from Koin. The optional factory maps the value
 * of type T passed to each call into the Koin parameters for that view model.
 */
private class SellSuccessScreenContent<T : Any>(
    private val screen: AxsScreen<SellSuccessViewModel>,
    private val parameters: (@Composable (T) -> ParametersHolder)?,
) : @Composable (T) -> Unit {
    @Composable
    override fun invoke(it: T) {
        // The holder is built during composition and wrapped as a supplier for koinViewModel; it
        // is null when no parameter factory exists.
        val getParameters = parameters?.invoke(it)?.let { holder -> { holder } }
        val viewModel: SellSuccessViewModel = koinViewModel(parameters = getParameters)
        screen.Show(viewModel)
    }
}
