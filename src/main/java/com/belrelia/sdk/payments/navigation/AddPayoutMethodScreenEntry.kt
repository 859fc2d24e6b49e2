/*
 * Resolves the add-payout-method view model through Koin against the current ViewModelStoreOwner
 * and hands it to the screen to render. Caller-supplied parameters, if any, are built from the
 * route and passed to the Koin factory.
 */
package com.belrelia.sdk.payments.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.belrelia.sdk.payments.AXSPaymentsUI
import com.belrelia.sdk.payments.ui.payout.details.add.AddPayoutMethodViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen
import org.koin.compose.currentKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel

internal class AddPayoutMethodScreenEntry(
    private val screen: AxsScreen<AddPayoutMethodViewModel>,
    private val parameters: (@Composable AXSPaymentsUI.AddPayoutMethod.() -> ParametersHolder)?,
) {
    /**
     * The parameters lambda runs on every recomposition. Because remember is keyed on its result,
     * the same provider is kept while that result stays equal.
     */
    @Composable
    public operator fun invoke(it: AXSPaymentsUI.AddPayoutMethod) {
        // Remembered provider handed to the view model factory
        val parametersDefinition = parameters?.invoke(it)?.let { p -> remember(p) { { p } } }
        // Throws IllegalStateException if composed where no ViewModelStoreOwner is provided.
        val owner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        // Passes no qualifier and no key, so an instance already held in the owner's store is
        // returned. Parameters therefore reach the factory only when the model is first created.
        val model = resolveViewModel(
            AddPayoutMethodViewModel::class,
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
