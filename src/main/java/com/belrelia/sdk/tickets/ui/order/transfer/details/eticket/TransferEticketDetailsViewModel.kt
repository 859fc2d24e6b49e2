package com.belrelia.sdk.tickets.ui.order.transfer.details.eticket

import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.tickets.managers.OrdersManager
import com.belrelia.sdk.tickets.ui.order.transfer.details.TransferDetailsContract
import com.belrelia.sdk.tickets.ui.order.transfer.details.TransferDetailsViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam

/**
 * An e-ticket transfer: e-tickets are forwarded by e-mail and can't be recalled, so the details
 * show the order's tickets forwarded to [email].
 */
@KoinViewModel
internal class TransferEticketDetailsViewModel(
    @InjectedParam private val email: String,
    @InjectedParam orderId: String,
    ordersManager: OrdersManager,
) : TransferDetailsViewModel(orderId, ordersManager) {

    override fun getTickets(order: AXSOrder): List<AXSTicket> =
        order.tickets.filter { it.forwardedTo?.email == email }

    /** Nothing changes on screen after it opens: no recall for e-tickets. */
    override val uiState: Flow<TransferDetailsContract.State> = flow { emit(initialState) }
}
