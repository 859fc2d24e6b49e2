package com.belrelia.sdk.auth.legacy.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.belrelia.sdk.auth.legacy.AXSAuthLegacyUI
import com.belrelia.sdk.auth.legacy.ui.AuthEntryViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder

/**
 * Navigation composable content for AuthEntry screen.
 *
 * @param screen The screen implementation
 * @param parameters Optional function to provide ParametersHolder for Koin DI with custom parameters
 */
internal class AuthEntryScreen(
    private val screen: AxsScreen<AuthEntryViewModel>,
    private val parameters: (@Composable (route: Any) -> ParametersHolder)?
) : @Composable (Any) -> Unit {

    @Composable
    override fun invoke(route: Any) {
        // This runs on every recomposition; a null function gives a null holder.
        val parametersHolder = parameters?.invoke(route)
        // The provider is remembered per holder so Koin sees a stable parameters definition
        val parametersHolderProvider = parametersHolder?.let { holder -> remember(holder) { ParametersHolderProvider(holder) } }
        // Parameters only matter when the view model is first created; later recompositions get
        // the existing instance from the store owner.
        val viewModel: AuthEntryViewModel = koinViewModel(
            parameters = parametersHolderProvider
        )
        
        screen.Show(viewModel)
    }
}
