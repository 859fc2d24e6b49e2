/*
 * Hosts the About screen by creating its AboutViewModel through Koin and handing that view model
 * to the injected screen to render. The optional parameters callback runs during composition with
 * the About route, and its result becomes the view model's Koin parameters.
 */
package com.belrelia.sdk.account.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.belrelia.sdk.account.AXSAccountUI
import com.belrelia.sdk.account.ui.about.AboutViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen

import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder

internal class AboutScreenHost(
    private val screen: AxsScreen<AboutViewModel>,
    private val parameters: (@Composable (AXSAccountUI.About) -> ParametersHolder?)?,
) {
    @Composable
    operator fun invoke(route: AXSAccountUI.About) {
        val holder = parameters?.invoke(route)
        // A null holder passes no parameters to Koin. Otherwise the holder is wrapped in a lambda
        // remembered against that holder, so Koin gets the same definition until the callback
        // returns a different holder.
        val viewModel: AboutViewModel = koinViewModel(
            parameters = holder?.let { resolved -> remember(resolved) { { resolved } } },
        )
        screen.Show(viewModel)
    }

}
