package com.belrelia.sdk.auth.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.belrelia.sdk.auth.ui.AuthRoutingViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen
import org.koin.compose.currentKoinScope
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder

/**
 * Screen body for the auth routing route: resolves [AuthRoutingViewModel] through Koin,
 * optionally with parameters built from the route, and shows [screen] with it.
 */
class AuthRoutingScreenHost(
    private val screen: AxsScreen<AuthRoutingViewModel>,
    private val parameters: (@Composable (Any) -> ParametersHolder?)?,
) : @Composable (Any) -> Unit {
    @Composable
    override fun invoke(it: Any) {
        // Null when no parameters function is given or it returns null, and the view model is then
        // resolved without parameters.
        val parametersProvider = parameters?.invoke(it)
        // remember is keyed on ph, so one HolderProvider is reused while the holder stays equal,
        // and a new one is made when the route yields a different holder.
        val parametersHolderProvider = parametersProvider?.let { ph -> remember(ph) { HolderProvider(ph) } }
        val vm: AuthRoutingViewModel = koinViewModel(
            parameters = parametersHolderProvider,
            scope = currentKoinScope(),
        )
        screen.Show(viewModel = vm)
    }
}
