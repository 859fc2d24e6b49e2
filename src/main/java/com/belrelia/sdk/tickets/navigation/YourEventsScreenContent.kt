/*
 * Builds the Your Events screen for a navigation entry: entry-derived Koin parameters, if any, are
 * wrapped in a provider, then YourEventsViewModel is resolved from the owner's ViewModelStore and
 * current Koin scope and shown.
 */
package com.belrelia.sdk.tickets.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.belrelia.sdk.tickets.ui.YourEventsViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen
import org.koin.compose.currentKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel

/**
 * Resolves the [YourEventsViewModel] via Koin and composes the
 * Your Events screen.
 *
 * The optional `parameters` lambda supplies Koin parameters to the ViewModel
 * at resolution time.
 */
internal class YourEventsScreenContent<R : Any>(
    private val screen: AxsScreen<YourEventsViewModel>,
    private val parameters: (@Composable (R) -> ParametersHolder)?,
) {
    @Composable
    operator fun invoke(entry: R) {
        val holder = parameters?.invoke(entry)
        // Keyed on the holder, remember keeps one provider per distinct holder, so resolution sees
        // a stable provider across recompositions.
        val parametersProvider = holder?.let { remember(it) { YourEventsParametersProvider(it) } }
        val owner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        // The ViewModel is held in the owner's store, so recomposition gets back the existing
        // instance instead of creating a new one.
        val viewModel = resolveViewModel(
            YourEventsViewModel::class,
            owner.viewModelStore,
            null,
            defaultExtras(owner),
            null,
            currentKoinScope(),
            parametersProvider,
        )
        screen.Show(viewModel)
    }
}
