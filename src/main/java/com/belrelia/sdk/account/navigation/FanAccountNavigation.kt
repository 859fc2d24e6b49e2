package com.belrelia.sdk.account.navigation

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navDeepLink
import androidx.navigation.toRoute
import com.belrelia.sdk.account.AXSFanAccountUI
import com.belrelia.sdk.account.fanaccount.FanAccountPageScreen
import com.belrelia.sdk.account.fanaccount.FanAccountPageViewModel
import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.ui.base.AxsAppDefaults
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph
import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.localSystemUI
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import kotlin.reflect.KType

class FanAccountNavigation : AxsNavigationGraph() {
    override fun register(builder: NavGraphBuilder) {
        val typeMap = emptyMap<KType, NavType<*>>()
        // This always yields null, so the destination always uses AxsAppDefaults.systemUiState for
        // the current color scheme.
        val fanAccountSystemUiState: (ColorScheme) -> SystemUiState? = { null }

        // Deep links are only registered inside the AXS app
        val deepLinks = listOfNotNull(
            AXSFanAccountUI.FanAccount::class.qualifiedName?.takeIf { appInfo.isAxsApp }
        )
            .map { "axsmobile://$it" }
            .mapNotNull { deepLink ->
                try {
                    navDeepLink<AXSFanAccountUI.FanAccount>(deepLink, typeMap) {}
                } catch (e: Throwable) {
                    // A failure is logged and tracked, and mapNotNull then drops that link, so the
                    // destination still registers with no deep link.
                    errorTracker.log(
                        "buildDeepLinks error",
                        "targetDeepLinks" to deepLink,
                        "route" to (AXSFanAccountUI.FanAccount::class.simpleName ?: "null")
                    )
                    errorTracker.trackError(e, "buildDeepLinks error")
                    null
                }
            }

        builder.composable<AXSFanAccountUI.FanAccount>(
            typeMap = typeMap,
            deepLinks = deepLinks
        ) {
            val colorScheme = MaterialTheme.colorScheme
            val systemUiState =
                fanAccountSystemUiState(colorScheme)
                    ?: AxsAppDefaults.systemUiState(colorScheme)
            val systemUIController = localSystemUI.current
            val tracker = koinInject<AnalyticsTracker>()

            // Keyed on Unit, each effect runs once when the destination enters composition, not on
            // recomposition. The system UI state captured at that moment stays applied even if the
            // color scheme changes later.
            LaunchedEffect(Unit) {
                systemUIController.update(systemUiState)
            }
            LaunchedEffect(Unit) {
                tracker.trackScreen(AXSFanAccountUI.FanAccount::class)
            }

            val route = it.toRoute<AXSFanAccountUI.FanAccount>()

            // Create the ViewModel with the parameters from the route.
            val parameters = parametersOf(route.url, route.title, route.handleLinksInBrowser)
            // remember keyed on the parameters keeps one lambda instance while the route values
            // stay equal. The values are passed in the order url, title, handleLinksInBrowser.
            val viewModel: FanAccountPageViewModel =
                koinViewModel<FanAccountPageViewModel>(
                    parameters = remember(parameters) { { parameters } }
                )
            FanAccountPageScreen.Show(viewModel)
        }
    }
}
