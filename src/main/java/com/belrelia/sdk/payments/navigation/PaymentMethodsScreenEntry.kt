/*
 * Resolves the payment-methods view model from Koin, scoped to the current ViewModelStoreOwner,
 * and shows the screen with it. An optional parameter builder runs against the route and supplies
 * the factory's parameters.
 */
package com.belrelia.sdk.payments.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.belrelia.sdk.payments.AXSPaymentsUI
import com.belrelia.sdk.payments.ui.payment.PaymentMethodsViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen
import org.koin.compose.currentKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel

internal class PaymentMethodsScreenEntry(
    private val screen: AxsScreen<PaymentMethodsViewModel>,
    private val parameters: (@Composable AXSPaymentsUI.PaymentMethods.() -> ParametersHolder)?,
) {
    /**
     * When parameters is null, Koin creates the view model without parameters. Otherwise the
     * builder is re-invoked on each recomposition, and the provider is remembered per resulting
     * holder.
     */
    @Composable
    public operator fun invoke(it: AXSPaymentsUI.PaymentMethods) {
        // Remembered provider handed to the view model factory
        val parametersDefinition = parameters?.invoke(it)?.let { p -> remember(p) { { p } } }
        // Composing this outside any ViewModelStoreOwner fails here with IllegalStateException.
        val owner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        // Qualifier and key are null, so repeated calls return the model already stored in the
        // owner. Later parameter changes do not recreate it.
        val model = resolveViewModel(
            PaymentMethodsViewModel::class,
            owner.viewModelStore,
            null,
            defaultExtras(owner),
            null,
            currentKoinScope(),
            parametersDefinition,
        )
        screen.Show(model)
    }
}
