package com.belrelia.sdk.tickets.ui.order.transfer

import com.belrelia.sdk.tickets.ui.order.conversion.ConversionAlertType

/** The transfer flow's modals, stacked by the screen: a conversion alert or the new-recipient form. */
internal sealed class Modal {
    data class ConversionAlert(val type: ConversionAlertType) : Modal()
    data object NewRecipient : Modal()
}
