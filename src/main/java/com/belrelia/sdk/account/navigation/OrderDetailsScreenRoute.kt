package com.belrelia.sdk.account.navigation

import androidx.compose.runtime.Composable
import com.belrelia.sdk.account.ui.quickaccess.orders.details.OrderDetailsViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder

/**
 * Shows [screen] with an [OrderDetailsViewModel] resolved from Koin, passing the
 * optional parameters built from the back stack entry.
 */
internal class OrderDetailsScreenRoute(
    private val screen: AxsScreen<OrderDetailsViewModel>,
    private val parameters: @Composable ((Any) -> ParametersHolder?)?,
) {
    @Composable
    operator fun invoke(backStackEntry: Any) {
        val params: ParametersHolder? = parameters?.invoke(backStackEntry)
        // A null holder asks Koin for no parameters. A holder is wrapped in a lambda to match
        // koinViewModel's parameters definition.
        screen.Show(
            koinViewModel<OrderDetailsViewModel>(
                parameters = params?.let { holder -> { holder } },
            )
        )
    }
}
