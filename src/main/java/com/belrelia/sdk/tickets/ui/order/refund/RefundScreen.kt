/*
 * Connects the refund view model to its UI: state is collected for rendering, user events go back
 * to the model, and both Close and GoBack effects leave the screen via closeRefund.
 */
package com.belrelia.sdk.tickets.ui.order.refund

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController

internal object RefundScreen : AxsScreen<RefundViewModel> {

	@Composable
	override fun Show(model: RefundViewModel) {
		val navController = LocalNavController.current
		val state by model.state.collectAsState()

		// Keyed on Unit, so the effect collector starts once and is not restarted by
		// recomposition.
		LaunchedEffect(Unit) {
			model.effect.collect { effect ->
				when (effect) {
					RefundContract.Effect.Close, RefundContract.Effect.GoBack -> navController.closeRefund()
				}
			}
		}

		UI(
			state = state,
			onClose = navController::closeRefund,
			sendEvent = model::setEvent
		)
	}
}
