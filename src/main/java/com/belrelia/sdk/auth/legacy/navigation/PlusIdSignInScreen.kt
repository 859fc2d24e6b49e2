package com.belrelia.sdk.auth.legacy.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.belrelia.sdk.auth.legacy.AXSAuthLegacyUI
import com.belrelia.sdk.auth.legacy.ui.login.social.plusid.PlusIdSignInViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder

/**
 * Navigation composable content for PlusId Sign-In screen.
 *
 * @param screen The screen implementation
 * @param parameters Optional function to provide ParametersHolder for Koin DI with custom parameters
 */
internal class PlusIdSignInScreen(
    private val screen: AxsScreen<PlusIdSignInViewModel>,
    private val parameters: (@Composable (route: AXSAuthLegacyUI.PlusIdSignIn) -> ParametersHolder)?
) : @Composable (AXSAuthLegacyUI.PlusIdSignIn) -> Unit {

    @Composable
    override fun invoke(route: AXSAuthLegacyUI.PlusIdSignIn) {
        // When no parameters function is given, the holder stays null, so no provider is built and
        // the view model gets no custom parameters.
        val parametersHolder = parameters?.invoke(route)
        // The provider is remembered per holder so Koin sees a stable parameters definition
        val parametersHolderProvider = parametersHolder?.let { holder ->
            remember(holder) { ParametersHolderProvider(holder) }
        }

        // A null provider makes Koin resolve the view model from its definition alone, without
        // extra parameters.
        val viewModel: PlusIdSignInViewModel = koinViewModel(
            parameters = parametersHolderProvider
        )

        // The route is used only to build parameters and is never passed to the screen.
        screen.Show(viewModel)
    }
}
