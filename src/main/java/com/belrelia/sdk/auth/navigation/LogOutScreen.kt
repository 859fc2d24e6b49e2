/*
 * Shows the log-out screen by getting a LogOutViewModel from Koin and passing it to the wrapped
 * screen, with optional Koin parameters built from the route.
 */
package com.belrelia.sdk.auth.navigation

import androidx.compose.runtime.Composable

import com.belrelia.sdk.ui.AXSUI
import com.belrelia.sdk.auth.ui.logout.LogOutViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen

import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder

internal class LogOutScreen(
    private val screen: AxsScreen<LogOutViewModel>,
    private val parameters: @Composable ((AXSUI.LogOut) -> ParametersHolder)?,
) {
    @Composable
    operator fun invoke(
        route: AXSUI.LogOut,
        ): Unit =
        screen.Show(
            // Parameters are resolved during composition and handed to Koin as a definition.
            koinViewModel<LogOutViewModel>(
                parameters = parameters?.invoke(route)?.let { holder -> { holder } },
            ),
        )
}
