/*
 * Builds the verify account view model through Koin, scoped to the nearest view model store owner,
 * and hands it to the screen to show.
 */
package com.belrelia.sdk.auth.legacy.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.belrelia.sdk.auth.legacy.ui.verify.VerifyAccountViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.viewmodel.defaultExtras

internal class VerifyAccountScreenContent(
    private val screen: AxsScreen<VerifyAccountViewModel>,
    private val parameters: (@Composable (Any) -> ParametersHolder?)?,
) {
    @Composable
    operator fun invoke(route: Any) {
        // Remembering the lambda, keyed on the holder, keeps it stable across recompositions. A
        // null builder or null holder passes no parameters.
        val parameters = parameters?.invoke(route)?.let { remember(it) { { it } } }
        // Throws IllegalStateException outside any view model store owner.
        val viewModelStoreOwner =
            checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
        val viewModel: VerifyAccountViewModel =
            koinViewModel(
                viewModelStoreOwner = viewModelStoreOwner,
                extras = defaultExtras(viewModelStoreOwner),
                parameters = parameters,
            )
        screen.Show(viewModel)
    }
}
