/*
 * Gets the edit-payout-method ViewModel from Koin, optionally with parameters built from the
 * route, and shows the supplied screen with it.
 */
package com.belrelia.sdk.payments.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.belrelia.sdk.payments.AXSPaymentsUI
import com.belrelia.sdk.payments.ui.payout.details.edit.EditPayoutMethodViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder

/**
 * Shows [screen] with an [EditPayoutMethodViewModel] resolved through Koin, passing the
 * optional route-derived [parameters] to the ViewModel definition.
 */
internal class EditPayoutMethodViewModelScreen(
    private val screen: AxsScreen<EditPayoutMethodViewModel>,
    private val parameters: (@Composable (AXSPaymentsUI.EditPayoutMethod) -> ParametersHolder?)?,
) {
    @Composable
    operator fun invoke(route: AXSPaymentsUI.EditPayoutMethod) {
        val resolvedParams = parameters?.invoke(route)
        // Keyed on the holder so the same definition lambda is reused while the holder is
        // unchanged; it stays null when no factory is given or the factory returns null, so Koin
        // receives no parameters.
        val parametersDefinition = resolvedParams?.let { holder -> remember(holder) { { holder } } }
        val viewModel = koinViewModel<EditPayoutMethodViewModel>(
            parameters = parametersDefinition,
        )
        screen.Show(viewModel)
    }
}
