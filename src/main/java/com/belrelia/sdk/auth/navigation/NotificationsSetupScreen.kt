/*
 * Shows the notifications-setup screen. The optional parameters lambda derives a Koin parameter
 * holder from the route. That holder is wrapped in a supplier and passed to koinViewModel, and the
 * screen then shows the resulting view model.
 */
package com.belrelia.sdk.auth.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.belrelia.sdk.auth.AXSAuthUI
import com.belrelia.sdk.auth.ui.notifications.NotificationsSetupViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder

/**
 * Resolves [NotificationsSetupViewModel] for the [AXSAuthUI.NotificationsSetup] route
 * and shows it on [screen].
 */
internal class NotificationsSetupScreen(
    private val screen: AxsScreen<NotificationsSetupViewModel>,
    private val parameters: (@Composable (AXSAuthUI.NotificationsSetup) -> ParametersHolder?)?,
) {
    @Composable
    public operator fun invoke(route: AXSAuthUI.NotificationsSetup) {
        // The holder is handed to Koin through a remembered supplier.
        val holder = parameters?.invoke(route)
        // Remembered per holder, so the supplier is rebuilt only when the holder instance changes.
        // A null lambda or null holder gives a null supplier.
        val parametersSupplier =
            remember(holder) {
                holder?.let { ParametersHolderProvider(it) }
            }
        val viewModel =
            koinViewModel<NotificationsSetupViewModel>(parameters = parametersSupplier)
        screen.Show(viewModel)
    }
}
