package com.belrelia.sdk.account.temp

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navDeepLink
import androidx.navigation.toRoute
import com.belrelia.sdk.account.temp.ui.confirm.ConfirmAccountScreen
import com.belrelia.sdk.account.temp.ui.confirm.ConfirmAccountViewModel
import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.ui.base.AxsAppDefaults
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph
import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.LocalSystemUI
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import kotlin.reflect.KType

class TempAccountNavigation : AxsNavigationGraph() {

    override fun register(builder: NavGraphBuilder) {
        // This empty map is shared by the deep link and the destination, so the route is built
        // with no custom argument types.
        val typeMap = emptyMap<KType, NavType<*>>()
        // This always yields null, so the destination below falls back to AxsAppDefaults for its
        // system UI style.
        val systemUiState: (ColorScheme) -> SystemUiState? = { null }

        // Deep links are only registered inside the AXS app
        val deepLinks: List<NavDeepLink> =
            listOfNotNull(
                AXSTempAccountUI.TempAccount::class.qualifiedName?.takeIf { appInfo.isAxsApp }
            )
                .map { "axsmobile://$it" }
                .mapNotNull { targetDeepLink ->
                    try {
                        navDeepLink<AXSTempAccountUI.TempAccount>(
                            basePath = targetDeepLink,
                            typeMap = typeMap
                        ) {}
                    } catch (e: Throwable) {
                        errorTracker.log(
                            "buildDeepLinks error",
                            "targetDeepLinks" to targetDeepLink,
                            "route" to (AXSTempAccountUI.TempAccount::class.simpleName ?: "null"),
                        )
                        errorTracker.trackError(e, "buildDeepLinks error")
                        // Returning null drops a link that failed to build, which leaves deepLinks
                        // empty rather than failing registration.
                        null
                    }
                }

        builder.composable<AXSTempAccountUI.TempAccount>(
            typeMap = typeMap,
            deepLinks = deepLinks
        ) { navBackStackEntry ->
            val colorScheme = MaterialTheme.colorScheme
            val systemUIStyle =
                systemUiState(colorScheme) ?: AxsAppDefaults.systemUiState(colorScheme)
            val systemUIProvider = LocalSystemUI.current

            // Grab the tracker in Composition
            val analyticsTracker = koinInject<AnalyticsTracker>()

            // Apply UI Effects
            LaunchedEffect(Unit) { systemUIProvider.update(systemUIStyle) }

            LaunchedEffect(Unit) {
                analyticsTracker.trackScreen(AXSTempAccountUI.TempAccount::class)
            }
            val destination = navBackStackEntry.toRoute<AXSTempAccountUI.TempAccount>()
            ConfirmAccountScreen.Show(
                koinViewModel<ConfirmAccountViewModel>()
            )
        }
    }
}
