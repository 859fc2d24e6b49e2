/*
 * Composes the sell-tickets destination: optional Koin parameters are built from the route, a
 * SellTicketsViewModel is resolved against the current ViewModelStoreOwner, and the result goes to
 * the screen's Show.
 */
package com.belrelia.sdk.tickets.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen
import org.koin.compose.currentKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel

/**
 * Renders the sell tickets destination: builds optional parameters, resolves the [SellTicketsViewModel]
 * via Koin, then hands off to the provided [AxsScreen] to render the actual UI.
 */
internal class SellTicketsScreenContent(
    private val screen: AxsScreen<SellTicketsViewModel>,
    private val parameters: (@Composable (route: Any) -> ParametersHolder)?,
) {
    @Composable
    fun invoke(route: Any) {
        // Without a parameters lambda this stays null, and the view model is resolved with no
        // parameters.
        val params = parameters?.invoke(route)
        // The provider is reused until the lambda yields a different holder.
        val parametersProvider = params?.let { resolved -> remember(resolved) { ParametersHolderProvider(resolved) } }
        // Composing outside any ViewModelStoreOwner throws IllegalStateException with this
        // message.
        val owner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        val extras: CreationExtras = defaultExtras(owner)
        // An instance already held in the owner's store is returned, so recompositions share one
        // view model.
        val viewModel = resolveViewModel(
            vmClass = SellTicketsViewModel::class,
            viewModelStore = owner.viewModelStore,
            key = null,
            extras = extras,
            qualifier = null,
            scope = currentKoinScope(),
            parameters = parametersProvider,
        )
        screen.Show(viewModel)
    }
}
