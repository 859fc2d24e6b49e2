package com.belrelia.sdk.tickets.ui.order

import com.belrelia.sdk.regions.models.AXSLegalData

/** The dialogs the order details screen opens over itself, one at a time. */
internal sealed interface Alert {
    /** Transfer is blocked for this order. */
    data object TransferBlocked : Alert

    /** A temporary account must be confirmed before transferring or selling. */
    data class TempAccount(val isForTransfer: Boolean) : Alert

    /** Selling needs the 1099 form, filled in at [url]. */
    data class Form1099Required(val url: String) : Alert

    /** The event's health agreement must be accepted first. */
    data class CovidAlert(val legals: AXSLegalData?) : Alert
}
