package com.belrelia.sdk.tickets.ui

import com.belrelia.sdk.managers.AppInfoManager
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicketTransfer
import com.belrelia.sdk.tickets.AXSTicketsUI
import com.belrelia.sdk.ui.navigation.AppNavDirections
import org.koin.core.annotation.Factory

/**
 * Navigation directions for [YourEventsScreen]: an upcoming order opens its details, a transferred
 * one the details of that transfer.
 */
@Factory
class YourEventsDirections(appInfoManager: AppInfoManager) : AppNavDirections(appInfoManager) {

    fun order(order: AXSOrder) = navDirection {
        navigate(AXSTicketsUI.OrderDetails(order))
    }

    fun transfer(order: AXSOrder, transfer: AXSTicketTransfer) = navDirection {
        navigate(AXSTicketsUI.TransferUI.TransferDetails(transfer, order))
    }
}
