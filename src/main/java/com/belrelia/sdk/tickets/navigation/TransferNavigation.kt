/*
 * Registers the transfer routes on a navigation graph builder: two pair a route with a Koin view
 * model built from route fields, and the details route renders content directly.
 */
package com.belrelia.sdk.tickets.navigation

import androidx.navigation.NavGraphBuilder
import com.belrelia.sdk.shared.models.AXSTransferRecipient
import com.belrelia.sdk.tickets.AXSTicketsUI
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsScreen
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsViewModel
import com.belrelia.sdk.tickets.ui.order.transfer.success.TransferSuccessScreen
import com.belrelia.sdk.tickets.ui.order.transfer.success.TransferSuccessViewModel
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph
import org.koin.core.parameter.parametersOf

class TransferNavigation : AxsNavigationGraph() {
    override fun register(builder: NavGraphBuilder) {
        with(builder) {
            // Only the order id is handed on, wrapped by parametersOf as a Koin parameter.
            screen<AXSTicketsUI.TransferUI.TransferTickets, TransferTicketsViewModel>(
                screen = TransferTicketsScreen,
                parameters = { route -> parametersOf(route.orderId) }
            )

            // The recipient's two name fields are combined into one AXSTransferRecipient, which is
            // passed after the order id, text and ticket count.
            screen<AXSTicketsUI.TransferUI.TransferSuccess, TransferSuccessViewModel>(
                screen = TransferSuccessScreen,
                parameters = { route ->
                    parametersOf(
                        route.orderId,
                        route.toText,
                        route.ticketsCount,
                        AXSTransferRecipient(route.recipientFirstName, route.recipientLastName)
                    )
                }
            )

            // Plain composable content, no view model
            screen<AXSTicketsUI.TransferUI.TransferDetails> {
                // The lambda's argument is forwarded unchanged.
                TransferNavigationContent(it)
            }
        }
    }
}
