package com.belrelia.sdk.tickets.ui.order.transfer.success

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import com.belrelia.sdk.tickets.AXSTicketsUI
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.localNavController

object TransferSuccessScreen : AxsScreen<TransferSuccessViewModel> {
    @Composable
    override fun Show(model: TransferSuccessViewModel) {
        val navController = localNavController.current
        // Keyed on navController and model so the lambda is rebuilt if either changes.
        val goBack = remember(navController, model) {
            {
                // Inclusive also removes OrderDetails itself; popBackStack returns false when that
                // route is not on the stack.
                val popped = navController.popBackStack(
                    route = AXSTicketsUI.OrderDetails(model.state.orderId),
                    inclusive = true
                )
                // Navigate up when the order details screen is not on the back stack.
                popped.takeIf { it } ?: navController.navigateUp(true)
            }
        }

        // The Unit key starts collection once and keeps it running while this screen stays
        // composed.
        LaunchedEffect(Unit) {
            model.effect.collect { effect ->
                when (effect) {
                    TransferSuccessContract.Effect.GoBack -> goBack()
                }
            }
        }

        UI(
            state = model.state,
            goBack = { goBack() },
            onViewActiveTransfers = { model.setEvent(TransferSuccessContract.Event.ViewActiveTransfers) },
        )
    }
}
