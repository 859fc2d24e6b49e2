/*
 * Resolves the edit-payment-method view model through Koin against the nearest ViewModelStoreOwner
 * and shows the screen with it. Optional route-derived parameters are wrapped in
 * EditPaymentMethodScreenHostAction so the view model factory receives them.
 */
package com.belrelia.sdk.payments.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.belrelia.sdk.payments.AXSPaymentsUI
import com.belrelia.sdk.payments.ui.payment.details.edit.EditPaymentMethodViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen
import org.koin.compose.currentKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel

internal class EditPaymentMethodScreenHost(
    private val screen: AxsScreen<EditPaymentMethodViewModel>,
    private val parameters: (@Composable (AXSPaymentsUI.EditPaymentMethod) -> ParametersHolder)?,
) {

    @OptIn(KoinInternalApi::class)
    @Composable
    operator fun invoke(key: AXSPaymentsUI.EditPaymentMethod) {
        val holder = parameters?.let { it(key) }
        // remember keyed on the holder reuses the wrapper while the same holder comes back. With
        // no parameters function, action stays null and the view model is resolved without
        // parameters.
        val action = holder?.let { remember(it) { EditPaymentMethodScreenHostAction(it) } }

        // Throws IllegalStateException when composed outside any ViewModelStoreOwner.
        val current = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        val extras = defaultExtras(current)
        val scope = currentKoinScope()
        // With a null key and qualifier, the store keeps one instance of this class, so parameters
        // only take effect when it is first created.
        val viewModel = resolveViewModel(
            EditPaymentMethodViewModel::class,
            viewModelStore = current.viewModelStore,
            key = null,
            extras = extras,
            qualifier = null,
            scope = scope,
            parameters = action,
        )

        screen.Show(viewModel)
    }

}
