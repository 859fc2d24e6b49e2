/*
 * Renders the Apple sign-in screen for a navigation route. It builds optional Koin parameters from
 * the route, resolves the view model with them and hands it to the screen.
 */
package com.belrelia.sdk.auth.legacy.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.belrelia.sdk.auth.legacy.ui.login.social.apple.AppleSignInViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder

/**
 * Final content Lambda
 */
internal class AppleSignInScreen(
    private val screen: AxsScreen<AppleSignInViewModel>,
    private val parameters: (@Composable ((
        route: Any,
    ) -> ParametersHolder?))?
) : (@Composable ((
        Any
    ) -> Unit)) {

    @Composable
    override fun invoke(route: Any) {
        val params = parameters?.invoke(route)
        // The factory lambda is remembered per holder, so recomposition reuses the same lambda. A
        // null holder passes null, and the view model resolves without parameters.
        val parametersDefinitionFactory = params?.let { remember(it) { { it } } }

        val viewModel = koinViewModel<AppleSignInViewModel>(
            parameters = parametersDefinitionFactory
        )

        screen.Show(viewModel)
    }
}
