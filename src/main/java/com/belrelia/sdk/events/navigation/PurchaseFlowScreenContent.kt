package com.belrelia.sdk.events.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.belrelia.sdk.events.ui.event.purchase.PurchaseFlowViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen
import org.koin.compose.currentKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel

/**
 * Resolves [PurchaseFlowViewModel] through Koin and renders [screen] with it. When
 * [parameters] is given, its result for [route] is wrapped in [ParametersHolderProvider]
 * and passed to [resolveViewModel] as the view model's Koin parameters.
 */
@Composable
@Suppress("FunctionName")
internal fun PurchaseFlowScreenContent(
    route: Any,
    screen: AxsScreen<PurchaseFlowViewModel>,
    parameters: (@Composable (Any) -> ParametersHolder)?,
) {
    val holder = parameters?.invoke(route)
    // Keyed on holder, so the provider is rebuilt only when parameters returns a different holder.
    // A null holder resolves the view model without Koin parameters.
    val resolvedParameters = if (holder != null) remember(holder) { ParametersHolderProvider(holder) } else null
    // Fails fast with a message instead of resolving with no store to scope the view model to.
    val owner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // With a null key, the store keeps one PurchaseFlowViewModel. Parameters only apply when that
    // instance is first created.
    val vm = resolveViewModel(
        vmClass = PurchaseFlowViewModel::class,
        viewModelStore = owner.viewModelStore,
        key = null,
        extras = defaultExtras(owner),
        qualifier = null,
        scope = currentKoinScope(),
        parameters = resolvedParameters,
    )
    screen.Show(vm)
}
