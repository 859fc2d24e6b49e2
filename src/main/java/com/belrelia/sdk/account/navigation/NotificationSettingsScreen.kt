/*
 * Shows the notification settings screen by resolving a NotificationSettingsViewModel from the
 * surrounding ViewModelStoreOwner and Koin scope, then handing it to the AxsScreen. When a
 * parameter factory is given, it turns the route into a ParametersHolder on each composition. That
 * holder is wrapped in a provider remembered for that holder, so Koin can build the model with
 * route data.
 */
package com.belrelia.sdk.account.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.belrelia.sdk.account.AXSAccountUI
import com.belrelia.sdk.account.ui.settings.notifications.NotificationSettingsViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen
import org.koin.compose.currentKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel

internal class NotificationSettingsScreen(
    private val screen: AxsScreen<NotificationSettingsViewModel>,
    private val parameters: (@Composable (AXSAccountUI.NotificationSettings) -> ParametersHolder)?
) : @Composable (AXSAccountUI.NotificationSettings) -> Unit {
    @OptIn(KoinInternalApi::class)
    @Composable
    override fun invoke(
        route: AXSAccountUI.NotificationSettings
    ) {

        // The route only reaches the model through this factory, so with none the model gets no
        // route data.
        val params: ParametersHolder? = parameters?.invoke(route)
        // Koin takes the parameters through a remembered provider
        val paramsProvider: (() -> ParametersHolder)? = params?.let { holder -> remember(holder) { { holder } } }
        // A missing owner throws instead of creating a model that nothing would retain.
        val owner = LocalViewModelStoreOwner.current
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val extras = defaultExtras(owner)
        val scope: Scope = currentKoinScope()
        // Passing nulls for key and qualifier means Koin uses only the class to choose the model.
        val model = resolveViewModel(
            NotificationSettingsViewModel::class, owner.viewModelStore, null, extras, null, scope, paramsProvider
        )
        screen.Show(model)
    }
}
