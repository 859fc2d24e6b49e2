/*
 * Shows a Koin-provided MobileIdBarcodeViewModel on the given screen, passing optional Koin
 * parameters that are built during composition from the navigation argument.
 */
package com.belrelia.sdk.tickets.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.belrelia.sdk.tickets.ui.mobileid.MobileIdBarcodeViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder

internal class MobileIdBarcodeScreenHost(
    private val screen: AxsScreen<MobileIdBarcodeViewModel>,
    private val parameters: (@Composable (Any) -> ParametersHolder?)?
) {

    @Composable
    operator fun invoke(it: Any) {
        // This is null when no parameter function is given or the function returns null, and the
        // view model is then requested without parameters; remember is keyed on the holder, so the
        // provider is rebuilt only when a different holder arrives.
        val definition: (() -> ParametersHolder)? = parameters?.invoke(it)?.let {
            remember(it) { ParametersHolderProvider(it) }
        }

        val vm = koinViewModel<MobileIdBarcodeViewModel>(
            parameters = definition,
        )
        screen.Show(viewModel = vm)
    }
}
