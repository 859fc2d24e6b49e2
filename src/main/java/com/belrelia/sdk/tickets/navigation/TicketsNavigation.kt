/*
 * Registers each tickets destination on the navigation graph as a typed route paired with its
 * screen and view model, and nests the sell and transfer graphs. Routes that carry data hand it to
 * their view model through Koin parametersOf, and the others build their view model with no
 * parameters. Koin parameters given this way are positional, so the order of the values must match
 * what each view model asks for.
 */
package com.belrelia.sdk.tickets.navigation

import androidx.navigation.NavGraphBuilder
import com.belrelia.sdk.tickets.AXSTicketsUI
import com.belrelia.sdk.tickets.ui.YourEventsScreen
import com.belrelia.sdk.tickets.ui.YourEventsViewModel
import com.belrelia.sdk.tickets.ui.mobileid.MobileIdBarcodeScreen
import com.belrelia.sdk.tickets.ui.mobileid.MobileIdBarcodeViewModel
import com.belrelia.sdk.tickets.ui.order.OrderDetailsScreen
import com.belrelia.sdk.tickets.ui.order.OrderDetailsViewModel
import com.belrelia.sdk.tickets.ui.order.donate.DonateScreen
import com.belrelia.sdk.tickets.ui.order.donate.DonateViewModel
import com.belrelia.sdk.tickets.ui.order.refund.RefundScreen
import com.belrelia.sdk.tickets.ui.order.refund.RefundViewModel
import com.belrelia.sdk.tickets.ui.order.upgrade.UpgradeOrderScreen
import com.belrelia.sdk.tickets.ui.order.upgrade.UpgradeOrderViewModel
import com.belrelia.sdk.tickets.ui.order.wallet.WalletExplanationScreen
import com.belrelia.sdk.tickets.ui.order.wallet.WalletExplanationViewModel
import com.belrelia.sdk.tickets.ui.upcoming.UpcomingEventScreen
import com.belrelia.sdk.tickets.ui.upcoming.UpcomingEventViewModel
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph
import org.koin.core.parameter.parametersOf

/**
 * The tickets plugin's root graph: your events, an order's details and what opens from them, the
 * mobile ID and the upcoming event, with the sell and transfer flows.
 */
class TicketsNavigation : AxsNavigationGraph() {
    override fun register(builder: NavGraphBuilder) {
        with(builder) {
            screen<AXSTicketsUI.YourEvents, YourEventsViewModel>(screen = YourEventsScreen)

            // The route's initiateSell and initiateTransfer flags are passed on, with a constant
            // false between the id and them; reordering these values changes which view model
            // parameter receives each one.
            screen<AXSTicketsUI.OrderDetails, OrderDetailsViewModel>(
                screen = OrderDetailsScreen,
                parameters = { parametersOf(it.id, false, it.initiateSell, it.initiateTransfer) },
            )
            // The refund and donate routes pass their view models only the order id.
            screen<AXSTicketsUI.RefundOrder, RefundViewModel>(
                screen = RefundScreen,
                parameters = { parametersOf(it.id) },
            )
            screen<AXSTicketsUI.DonateOrder, DonateViewModel>(
                screen = DonateScreen,
                parameters = { parametersOf(it.id) },
            )
            // This route names its order id field orderId rather than id.
            screen<AXSTicketsUI.GoogleWalletExplanation, WalletExplanationViewModel>(
                screen = WalletExplanationScreen,
                parameters = { parametersOf(it.orderId) },
            )
            // The upgrade flow gets only a URL from its route, and no order id.
            screen<AXSTicketsUI.UpgradeOrder, UpgradeOrderViewModel>(
                screen = UpgradeOrderScreen,
                parameters = { parametersOf(it.url) },
            )
            // The mobile ID and upcoming event routes give their view models no parameters.
            screen<AXSTicketsUI.MobileId, MobileIdBarcodeViewModel>(screen = MobileIdBarcodeScreen)
            screen<AXSTicketsUI.UpcomingEvent, UpcomingEventViewModel>(screen = UpcomingEventScreen)

            // The sell and transfer destinations are registered by their own graphs and nested
            // into this one.
            subgraph(SellNavigation())
            subgraph(TransferNavigation())
        }
    }
}
