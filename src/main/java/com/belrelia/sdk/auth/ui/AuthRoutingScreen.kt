package com.belrelia.sdk.auth.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.navOptions
import com.belrelia.sdk.auth.AXSAuthUI
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.localNavController

/**
 * Headless auth routing. Shows nothing; collects the auth direction from the ViewModel and
 * navigates to it. `popUpTo` removes the routing entry so back does not return to it.
 */
object AuthRoutingScreen : AxsScreen<AuthRoutingViewModel> {

    @Composable
    override fun Show(model: AuthRoutingViewModel) {
        val navController = localNavController.current
        // Keyed on Unit: collection starts once on entering composition, not on each
        // recomposition.
        LaunchedEffect(Unit) {
            model.effect.collect { effect ->
                when (effect) {
                    is AuthRoutingContract.Effect.Navigate -> navController.navigate(effect.direction, navOptions {
                        // Must equal the route this screen was opened with, so it is built from
                        // the same target.
                        popUpTo(AXSAuthUI.AuthEntry(model.target)) { inclusive = true }
                    })
                }
            }
        }
    }
}
