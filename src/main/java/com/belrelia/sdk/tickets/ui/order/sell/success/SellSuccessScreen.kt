/*
 * Compose screen for the final step of the sell flow. It reads the nav controller and context from
 * composition locals and injects a ViewActiveListingsHandler through Koin. From these it builds a
 * back callback and an optional view-listings callback, then passes both to UI. The back action
 * depends on model.orderId and on which destinations are on the back stack.
 */
package com.belrelia.sdk.tickets.ui.order.sell.success

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.belrelia.sdk.tickets.AXSTicketsUI
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController
import org.koin.compose.koinInject

/**
 * Success screen shown at the end of the sell flow.
 */
internal object SellSuccessScreen : AxsScreen<SellSuccessViewModel> {

    @Composable
    override fun Show(model: SellSuccessViewModel) {
        val navController = LocalNavController.current
        val handler: ViewActiveListingsHandler = koinInject()
        val context = LocalContext.current

        // Keyed on model and navController, so the same lambda instance is kept across
        // recompositions until one of them changes.
        val onBack: () -> Unit = remember(model, navController) {
            {
                val orderId = model.orderId
                // The pops are tried in order: OrderDetails first, and SellOrder only if that pop
                // returns false. A null orderId skips both. For example, with SellOrder but no
                // OrderDetails on the stack, the second pop succeeds and popped is true.
                val popped =
                    orderId != null &&
                            (navController.popBackStack(
                                AXSTicketsUI.OrderDetails(orderId),
                                inclusive = true,
                            ) ||
                                    navController.popBackStack(
                                        AXSTicketsUI.SellUI.SellOrder(orderId),
                                        inclusive = true,
                                    ))
                if (!popped) {
                    // No order screen to return to: leave the whole sell flow, or just go up.
                    if (!navController.popBackStack(AXSTicketsUI.SellUI.Sell, inclusive = true)) {
                        navController.navigateUp(true)
                    }
                }
            }
        }

        val openListings: () -> Unit = remember(handler, context, navController) {
            { handler.openActiveListings(context, navController) }
        }
        // Passes null rather than a no-op lambda when the handler reports no support, so the
        // downstream UI receives no listings action.
        val onViewListings: (() -> Unit)? = if (handler.isSupported) {
            openListings
        } else {
            null
        }

        UI(onBack = onBack, onViewListings = onViewListings)
    }
}
