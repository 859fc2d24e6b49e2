/*
 * Resolves the payout-methods view model through Koin, tied to the ViewModelStoreOwner in
 * composition, and passes it to the screen's Show. When given, the parameter builder turns the
 * route into the holder the factory receives.
 */
package com.belrelia.sdk.payments.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.belrelia.sdk.payments.AXSPaymentsUI
import com.belrelia.sdk.payments.ui.payout.PayoutMethodsViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen
import org.koin.compose.currentKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel

internal class PayoutMethodsScreenEntry(
    private val screen: AxsScreen<PayoutMethodsViewModel>,
    private val parameters: (@Composable AXSPaymentsUI.PayoutMethods.() -> ParametersHolder)?,
) {
    /**
     * A null parameters function means no definition reaches Koin. Otherwise remember keyed on the
     * built holder keeps one provider lambda while the holder stays equal.
     */
    @Composable
    public operator fun invoke(it: AXSPaymentsUI.PayoutMethods) {
        // Remembered provider handed to the view model factory
        val parametersDefinition = parameters?.invoke(it)?.let { p -> remember(p) { { p } } }
        // Throws IllegalStateException when composed without a ViewModelStoreOwner.
        val owner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        // No qualifier or key is given, so an existing model in the owner's store is reused. The
        // parameters only apply on first creation.
        val model = resolveViewModel(
            PayoutMethodsViewModel::class,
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
