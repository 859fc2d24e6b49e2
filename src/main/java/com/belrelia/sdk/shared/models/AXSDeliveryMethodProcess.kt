/*
 * Maps each delivery method to a fixed integer code, running from 0 to 12, and from looks one up
 * by its code.
 */
package com.belrelia.sdk.shared.models

enum class AXSDeliveryMethodProcess(val code: Int) {
    StandardShipping(0),
    WillCall(1),
    PrintAtHome(2),
    PrintImmediately(3),
    FlashSeats(4),
    ExternalPdf(5),
    FlashSeatsHold(6),
    ExternalListedFlashSeats(7),
    ExternalListedStandardShipping(8),
    ExternalListedWillCall(9),
    ExternalListedPrintAtHome(10),
    ExternalListedPrintImmediately(11),
    ExternalListedPdf(12);

    companion object {
        /**
         * Returns the first entry whose code matches, or null for a code with no entry, such as 13
         * or -1.
         */
        fun from(code: Int) = entries.firstOrNull { it.code == code }
    }
}
