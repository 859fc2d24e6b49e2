package com.belrelia.sdk.tickets.ui.order.conversion

/**
 * The alert shown around converting tickets to digital ones before a transfer or a sale.
 */
sealed class ConversionAlertType {
    data object ConversionRequired : ConversionAlertType()

    data object ConversionFailed : ConversionAlertType()

    data class ConversionDelayed(val orderId: String) : ConversionAlertType()
}
