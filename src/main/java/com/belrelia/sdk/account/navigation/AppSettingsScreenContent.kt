/*
 * Shows the app settings screen for a route by resolving an AppSettingsViewModel through Koin and
 * handing it to screen.
 */
package com.belrelia.sdk.account.navigation

import androidx.compose.runtime.Composable
import com.belrelia.sdk.account.ui.settings.app.AppSettingsViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder

internal class AppSettingsScreenContent(
    private val screen: AxsScreen<AppSettingsViewModel>,
    private val parameters: (@Composable (Any) -> ParametersHolder)?
) : @Composable (Any) -> Unit {

    @Composable
    override fun invoke(route: Any) {
        val parametersHolder = parameters?.invoke(route)
        // koinViewModel takes a parameter factory, so the holder built from the route is wrapped
        // in a lambda; a null parameters factory resolves the view model without parameters.
        val vm = koinViewModel<AppSettingsViewModel>(
            parameters = parametersHolder?.let { { it } }
        )
        screen.Show(vm)
    }
}
