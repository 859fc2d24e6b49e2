/*
 * Builds the transfer-details screen by resolving a details view model from Koin, choosing and
 * parameterising it from the given details, then passing it to TransferDetailsScreen.Show.
 */
package com.belrelia.sdk.tickets.navigation

import androidx.compose.runtime.Composable
import com.belrelia.sdk.tickets.AXSTicketsUI
import com.belrelia.sdk.tickets.ui.order.transfer.details.TransferDetailsScreen
import com.belrelia.sdk.tickets.ui.order.transfer.details.TransferDetailsViewModel
import com.belrelia.sdk.tickets.ui.order.transfer.details.eticket.TransferEticketDetailsViewModel
import com.belrelia.sdk.tickets.ui.order.transfer.details.flash.TransferFlashDetailsViewModel
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
internal fun TransferNavigationContent(details: AXSTicketsUI.TransferUI.TransferDetails) {

    // A transfer id selects the flash details; without one the e-ticket details are resolved by email
    val transferDetailsViewModel: TransferDetailsViewModel = if (details.transferId != null)
        // Koin parameters are positional, so transferId then orderId must match the definition's
        // order.
        koinViewModel<TransferFlashDetailsViewModel>(
            parameters = { parametersOf(details.transferId, details.orderId) }
        )
    else
        koinViewModel<TransferEticketDetailsViewModel>(
            parameters = { parametersOf(details.email, details.orderId) }
        )
    // Both branches yield TransferDetailsViewModel, so the screen only sees that shared type.
    TransferDetailsScreen.Show(transferDetailsViewModel)
}
