/*
 * Shows the home location screen for a route by resolving a HomeLocationViewModel through Koin and
 * handing it to screen.
 */
package com.belrelia.sdk.account.navigation

import androidx.compose.runtime.Composable
import com.belrelia.sdk.account.ui.settings.location.HomeLocationViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder

internal class HomeLocationScreenContent(
    private val screen: AxsScreen<HomeLocationViewModel>,
    private val parameters: (@Composable (Any) -> ParametersHolder)?
) : @Composable (Any) -> Unit {

    @Composable
    override fun invoke(route: Any) {
        val parametersHolder = parameters?.invoke(route)
        // koinViewModel takes a parameter factory, so the holder built from the route is wrapped
        // in a lambda; a null parameters factory resolves the view model without parameters.
        val vm = koinViewModel<HomeLocationViewModel>(
            parameters = parametersHolder?.let { { it } },
        )
        screen.Show(vm)
    }
}
