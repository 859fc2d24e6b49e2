package com.belrelia.sdk.auth.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.belrelia.sdk.auth.ui.login.LogInViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen
import org.koin.compose.currentKoinScope
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder

/**
 * Screen body for the log-in route: resolves [LogInViewModel] through Koin,
 * optionally with parameters built from the route, and shows [screen] with it.
 */
class LogInScreenHost(
    private val screen: AxsScreen<LogInViewModel>,
    private val parameters: (@Composable (Any) -> ParametersHolder?)?,
) : @Composable (Any) -> Unit {
    @Composable
    override fun invoke(it: Any) {
        // Null when no parameters function is set or it returns null, and resolution then passes
        // no parameters.
        val parametersProvider = parameters?.invoke(it)
        // remember is keyed on ph, so one provider is reused across recompositions until the route
        // gives a different holder.
        val parametersHolderProvider = parametersProvider?.let { ph -> remember(ph) { HolderProvider(ph) } }
        val vm: LogInViewModel = koinViewModel(
            parameters = parametersHolderProvider,
            scope = currentKoinScope(),
        )
        screen.Show(viewModel = vm)
    }
}
