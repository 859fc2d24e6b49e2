package com.belrelia.sdk.tickets.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.ParametersHolder

// Resolves the sell view model (with optional parameters) and shows the screen with it.
internal fun sellTicketsViewModelContent(
    screen: AxsScreen<SellTicketsViewModel>,
    parameters: (@Composable (Any) -> ParametersHolder?)?,
): @Composable (Any) -> Unit = { it ->
    val holder = parameters?.invoke(it)
    val parametersDefinition: ParametersDefinition? =
        if (holder != null) remember(holder) { { holder } } else null
    val viewModel = koinViewModel<SellTicketsViewModel>(parameters = parametersDefinition)
    screen.Show(viewModel)
}
