/*
 * Hosts the partner log-in destination. The nav-graph invoke picks system UI colours, starts a
 * system-UI effect and a screen-view effect, decodes the PartnerLogIn route and hands it to
 * content. By default, content feeds that route back into the one-argument invoke, which builds
 * optional Koin parameters from it, resolves the view model and shows screen. The secondary
 * constructor keeps PartnerLogInScreen but swaps in custom colours and content.
 */
package com.belrelia.sdk.auth.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.auth.AXSAuthUI
import com.belrelia.sdk.auth.ui.partner.PartnerLogInScreen
import com.belrelia.sdk.auth.ui.partner.PartnerLogInViewModel
import com.belrelia.sdk.ui.base.AxsAppDefaults
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.localSystemUI

import org.koin.compose.currentKoinScope
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder

/** Navigation entry adapter that shows [screen] with a [PartnerLogInViewModel]. */
class AuthPartnerLogInScreen(
    private val screen: AxsScreen<PartnerLogInViewModel>,
    private val parameters: @Composable ((Any) -> ParametersHolder?)? = null,
) {
    /**
     * Returns null under the primary constructor, so the nav-graph invoke always falls back to the
     * app default colours there.
     */
    private var systemUiState: (ColorScheme) -> SystemUiState? = { null }
    /**
     * The default sends the decoded route into the one-argument invoke below; the secondary
     * constructor replaces it.
     */
    private var content: @Composable (AXSAuthUI.PartnerLogIn) -> Unit = { this@AuthPartnerLogInScreen.invoke(it) }

    /**
     * Wrapper for partner login. Resolves [AXSAuthUI.PartnerLogIn] from the nav entry.
     */
    public constructor(
        systemUiState: (ColorScheme) -> SystemUiState?,
        content: @Composable (AXSAuthUI.PartnerLogIn) -> Unit,
    ) : this(PartnerLogInScreen) {
        this.systemUiState = systemUiState
        this.content = content
    }

    @Composable
    operator fun invoke(entry: Any) {
        // With no parameters lambda, or when it returns null, the provider stays null and Koin
        // resolves the view model without parameters.
        val holder = parameters?.invoke(entry)
        // Wraps the holder in a lambda remembered per holder, so the same provider instance is
        // passed to Koin while the holder is unchanged.
        val parameterProvider = holder?.let { remember(it) { { it } } }
        val viewModel = koinViewModel<PartnerLogInViewModel>(parameters = parameterProvider)
        screen.Show(viewModel)
    }

    @Composable
    public operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        val colorScheme = MaterialTheme.colorScheme
        // A null from systemUiState selects AxsAppDefaults for the current colour scheme.
        val resolvedSystemUi = systemUiState(colorScheme) ?: AxsAppDefaults.systemUiState(colorScheme)

        val systemUi = localSystemUI.current
        val koinScope = currentKoinScope()
        val analytics =
            remember(koinScope) {
                // The tracker is looked up once per Koin scope instead of on every recomposition.
                koinScope.get<AnalyticsTracker>()
            }

        val applyState =
            remember(systemUi, resolvedSystemUi) {
                SystemUiStateEffect(systemUi, resolvedSystemUi)
            }
        // Keyed on Unit, so this effect and the screen-view one each start once when the
        // destination enters composition.
        LaunchedEffect(Unit) { applyState(this) }
        val trackScreenView =
            remember(analytics) {
                ScreenViewTrackingEffect(analytics, AXSAuthUI.PartnerLogIn::class.simpleName)
            }
        LaunchedEffect(Unit) { trackScreenView(this) }

        // Decodes the back-stack entry's arguments into the PartnerLogIn route before handing it
        // to content.
        content(entry.toRoute<AXSAuthUI.PartnerLogIn>())
    }
}
