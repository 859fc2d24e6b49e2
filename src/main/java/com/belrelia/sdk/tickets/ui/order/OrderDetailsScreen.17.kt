package com.belrelia.sdk.tickets.ui.order

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.shared.models.PreviewData
import com.belrelia.sdk.tickets.OrderPreviewProvider
import com.belrelia.sdk.ui.theme.AxsThemePreview

// Preview of a loaded order with a static barcode and the upgrade banner shown.
@Composable
private fun PreviewThirdParty(
    @PreviewParameter(OrderPreviewProvider::class) order: AXSOrder
) {
    AxsThemePreview {
        // Only the event comes from the provided order; the single ticket comes from PreviewData,
        // has no seat locator, and its one static barcode entry is set to appear at AXSTime.now,
        // so the state needs no loading.
        UI(
            state = OrderDetailsContract.State(
                orderState = OrderDetailsContract.OrderState.Loaded(
                    event = order.event
                ),
                tickets = listOf(
                    OrderDetailsContract.TicketInformation(
                        PreviewData.ticket,
                        OrderDetailsContract.SeatLocator.NotAvailable
                    )
                ),
                barcode = OrderDetailsContract.Barcode.Static(
                    listOf(OrderDetailsContract.StaticBarcode.AppearAt(AXSTime.now))
                ),
                showThirdPartyTicketingBanner = OrderDetailsContract.Banner.UpgradeAvailable(true, false)
            )
        )
    }
}
