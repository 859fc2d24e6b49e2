/*
 * Turns a route into screen content. The optional parameters function builds a ParametersHolder
 * from the route, AuthEntryHostParametersProvider wraps it, and koinViewModel receives it before
 * the screen is shown.
 */
package com.belrelia.sdk.auth.legacy.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.belrelia.sdk.auth.legacy.ui.AuthEntryViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder

/** Screen content: resolves the [AuthEntryViewModel] with the route's Koin parameters and shows [screen]. */
internal class AuthEntryScreenHost(
    private val screen: AxsScreen<AuthEntryViewModel>,
    private val parameters: (@Composable (Any) -> ParametersHolder)?,
) {
    @Composable
    operator fun invoke(route: Any) {
        // This is null when no parameters function was given, so the ViewModel is then resolved
        // without parameters.
        val holder = parameters?.invoke(route)
        // remember, keyed on the holder, keeps one provider across recompositions and builds a new
        // one only when the holder changes.
        val parametersProvider = holder?.let { params ->
            remember(params) { AuthEntryHostParametersProvider(params) }
        }
        val viewModel = koinViewModel<AuthEntryViewModel>(parameters = parametersProvider)
        screen.Show(viewModel)
    }
}
