/*
 * Connects the donate view model to its screen. It collects the model's state for rendering and
 * listens to the model's one-shot effects so that it can leave the screen. It also gives the UI a
 * back callback and the model's event entry point.
 */
package com.belrelia.sdk.tickets.ui.order.donate

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember

import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController

object DonateScreen : AxsScreen<DonateViewModel> {
    @Composable
    override fun Show(model: DonateViewModel) {
        val state by model.state.collectAsState()

        val navController = LocalNavController.current
        // Keyed on Unit, so one collector runs for as long as this composable stays in the
        // composition and is not restarted on recomposition.
        LaunchedEffect(Unit) {
            model.effect.collect { effect ->
                when (effect) {
                    DonateContract.Effect.GoBack -> navController.popBackStack()
                }
            }
        }

        // The remembered lambdas keep the same identity across recompositions until the nav
        // controller or the model changes.
        UI(
            state = state,
            onBack = remember(navController) { { navController.popBackStack() } },
            onEvent = remember(model) { model::setEvent },
        )
    }
}
