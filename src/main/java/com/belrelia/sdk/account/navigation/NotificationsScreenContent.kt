/*
 * Resolves a NotificationsViewModel through Koin for a route of type T and hands it to the
 * screen's Show. An optional composable can turn the route into Koin parameters, which are passed
 * on as the definition for koinViewModel.
 */
package com.belrelia.sdk.account.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.belrelia.sdk.account.ui.quickaccess.notifications.NotificationsViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen

import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.ParametersHolder

internal class NotificationsScreenContent<T : Any>(
    private val screen: AxsScreen<NotificationsViewModel>,
    private val parameters: (@Composable (T) -> ParametersHolder?)?,
) {
    @Composable
    operator fun invoke(route: T) {
        // If parameters is null or returns null, the view model is resolved without parameters.
        val parametersHolder = parameters?.invoke(route)
        // Keep the same definition instance while the holder is unchanged.
        val parametersDefinition: ParametersDefinition? = parametersHolder?.let { holder ->
            remember(holder) { { holder } }
        }
        val viewModel = koinViewModel<NotificationsViewModel>(parameters = parametersDefinition)
        screen.Show(viewModel)
    }
}
