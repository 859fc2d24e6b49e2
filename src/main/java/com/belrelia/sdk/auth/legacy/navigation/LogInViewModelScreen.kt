/*
 * Gets a LogInViewModel from Koin for a route and shows it through the given AxsScreen. When a
 * parameters function is supplied, the parameters are built from that route; otherwise Koin gets
 * none.
 */
package com.belrelia.sdk.auth.legacy.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.belrelia.sdk.auth.legacy.ui.login.LogInViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen

import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder

internal class LogInViewModelScreen(
    private val screen: AxsScreen<LogInViewModel>,
    private val parameters: (@Composable (Any) -> ParametersHolder?)?
) : @Composable (Any) -> Unit {

    @Composable
    override fun invoke(route: Any) {
        val viewModel = koinViewModel<LogInViewModel>(
            parameters = parameters?.let { parametersSupplier ->
                parametersSupplier(route)
            }?.let { params ->
                remember(params) {
                    ParametersHolderSupplier(params)
                }
            },
        )
        screen.Show(viewModel = viewModel)
    }
}
