package com.belrelia.sdk.tickets.managers

import android.graphics.Bitmap

import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.tickets.barcode.AXSBarcodeException
import com.belrelia.sdk.tickets.barcode.BarcodeGenerator
import com.belrelia.sdk.tickets.barcode.MobileIdDataGenerator

import org.koin.core.annotation.Factory

/**
 * Computes the barcodes the wallet shows: the Mobile ID of a linked account, the QR code of an
 * e-ticket, a static barcode and the digital seat locator.
 */
@Factory
class BarcodeManager(
    private val barcodeGenerator: BarcodeGenerator,
    private val mobileIdDataGenerator: MobileIdDataGenerator,
    private val ticketsManager: TicketsManager,
) {
    /** Null when the account has no Mobile ID. */
    fun generateMobileIdQR(user: AXSFlashUser): Bitmap? = runCatching {
        barcodeGenerator.generate(mobileIdDataGenerator.generate(user.region.regionId, user.memberId, user.mobileId))
    }.getOrNull()

    /** The ticket's rendered barcode when it has one, else its barcode value. */
    fun generateETicketQR(ticket: AXSTicket, order: AXSOrder): Result<Bitmap> = runCatching {
        val data = ticket.renderedBarcode?.takeIf { it.isNotBlank() } ?: ticket.barcode
            ?: throw AXSBarcodeException("Ticket ${ticket.id} of order ${order.uniqueOrderId} has no barcode")
        barcodeGenerator.generate(data)
    }

    /** Null when the ticket has no static barcode. */
    fun generateStaticBarcode(ticket: AXSTicket, order: AXSOrder): Bitmap? =
        ticket.staticBarcode?.let { runCatching { barcodeGenerator.generate(it) }.getOrNull() }

    /** Seat locators exist for shown seats of Flash orders whose tickets can be operated on. */
    fun isSeatBarcodeSupported(order: AXSOrder, ticket: AXSTicket): Boolean =
        order.system == AXSOrder.System.Flash && ticket.displaySeatLocator &&
            ticketsManager.isOrderAvailableForOperations(order)

    fun generateDigitalSeatLocator(flashBarcode: String): Bitmap = barcodeGenerator.generate(flashBarcode)
}
