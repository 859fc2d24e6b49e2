/*
 * Shows the upgrade order screen with a view model from Koin. It passes parameters built from the
 * navigation target only when a parameter factory is supplied and that factory yields a holder.
 */
package com.belrelia.sdk.tickets.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.belrelia.sdk.tickets.ui.order.upgrade.UpgradeOrderViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder

internal class UpgradeOrderScreenContent(
    private val screen: AxsScreen<UpgradeOrderViewModel>,
    private val parameters: ((@Composable (Any) -> ParametersHolder?))?,
) {
    @Composable
    operator fun invoke(target: Any) {
        val holder = parameters?.invoke(target)
        // remember keyed on the holder keeps the same provider across recompositions until a
        // different holder arrives; with no holder, Koin receives null parameters.
        val parametersHolderProvider: (() -> ParametersHolder)? = if (holder != null) {
            remember(holder) { ParametersHolderProvider(holder) }
        } else null
        val viewModel: UpgradeOrderViewModel = koinViewModel(
            parameters = parametersHolderProvider,
        )
        screen.Show(viewModel)
    }
}
