/*
 * Shows the GDPR agreement screen with a view model that Koin resolves from the nearest view model
 * store. When a parameters function is supplied, the view model also receives parameters built
 * from the route.
 */
package com.belrelia.sdk.auth.legacy.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.belrelia.sdk.auth.legacy.AXSAuthLegacyUI
import com.belrelia.sdk.auth.legacy.ui.gdpr.GDPRAgreementViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen
import org.koin.compose.currentKoinScope
import org.koin.core.parameter.ParametersHolder
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.viewmodel.resolveViewModel

internal class GdprAgreementScreenHost(
    private val screen: AxsScreen<GDPRAgreementViewModel>,
    private val parameters: (@Composable (AXSAuthLegacyUI.GdprAgreement) -> ParametersHolder)?,
) {
    @Composable
    public operator fun invoke(route: AXSAuthLegacyUI.GdprAgreement) {
        // This is null when no parameters function was given, and Koin then resolves the view
        // model without injected parameters.
        val parametersDefinition = parameters?.invoke(route)
        // Remembering keyed on the holder keeps the producer lambda stable across recompositions
        // while the holder stays equal.
        val parametersProducer = parametersDefinition?.let { holder ->
            remember(holder) { { holder } }
        }
        // Throws IllegalStateException when no owner is in scope, since the view model needs a
        // store to live in.
        val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        val vm =
            org.koin.viewmodel.resolveViewModel(
                GDPRAgreementViewModel::class,
                viewModelStoreOwner.viewModelStore,
                null,
                (viewModelStoreOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty,
                null,
                currentKoinScope(),
                parametersProducer,
                )
        screen.Show(vm)
    }
}
