package com.belrelia.sdk.account.navigation

import androidx.compose.runtime.Composable
import com.belrelia.sdk.account.ui.quickaccess.orders.OrdersViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder

/**
 * Shows [screen] with an [OrdersViewModel] resolved from Koin, passing the
 * optional parameters built from the back stack entry.
 */
internal class OrdersScreenRoute(
    private val screen: AxsScreen<OrdersViewModel>,
    private val parameters: @Composable ((Any) -> ParametersHolder?)?,
) {
    @Composable
    operator fun invoke(backStackEntry: Any) {
        val params: ParametersHolder? = parameters?.invoke(backStackEntry)
        // A null holder, from a missing or null-returning builder, asks Koin for no parameters. A
        // holder is wrapped in a lambda because koinViewModel takes a parameters definition.
        screen.Show(
            koinViewModel<OrdersViewModel>(
                parameters = params?.let { holder -> { holder } },
            )
        )
    }
}
