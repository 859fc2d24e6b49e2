/*
 * Wraps an add-payment-method screen as navigation destination content. It picks the system bar
 * state for the current color scheme and applies it, reports the screen to analytics, then decodes
 * the route from the back stack entry and runs the screen's content with that route as its
 * receiver.
 */
package com.belrelia.sdk.payments.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.payments.AXSPaymentsUI
import com.belrelia.sdk.ui.base.AxsAppDefaults
import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.LocalSystemUI

import org.koin.compose.koinInject

class PaymentsScreenAddMethodContent(
    private val systemUiState: (ColorScheme) -> SystemUiState?,
    private val content: @Composable AXSPaymentsUI.AddPaymentMethod.() -> Unit
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedScope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The scheme is read on each composition, so the screen's state function and the default
        // both receive the theme currently in effect.
        val colorScheme = MaterialTheme.colorScheme
        // Screens without their own system UI state use the app defaults
        val resolvedState = systemUiState(colorScheme)
            ?: AxsAppDefaults.systemUiState(colorScheme)
        val ui = LocalSystemUI.current
        val tracker = koinInject<AnalyticsTracker>()
        // Keyed on Unit, each effect runs once when the destination enters composition, so
        // recomposition does not reapply the bar state or log the screen again.
        LaunchedEffect(Unit) { ui.update(resolvedState) }
        LaunchedEffect(Unit) { tracker.trackScreen(AXSPaymentsUI.AddPaymentMethod::class) }
        // The route is decoded from the entry's arguments again on every composition.
        content.invoke(entry.toRoute<AXSPaymentsUI.AddPaymentMethod>())
    }
}
