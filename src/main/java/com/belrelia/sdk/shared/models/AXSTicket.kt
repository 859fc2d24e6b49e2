/*
 * Holds one ticket's seat location, barcode, transfer and resale state, and pricing, and orders
 * tickets by where they sit. Status turns an integer code into a named state and falls back to
 * Unknown when no code matches. isVip is derived from priceCode when the ticket is built.
 * compareTo looks only at section, then row, then seat.
 */
package com.belrelia.sdk.shared.models

import java.util.Locale

data class AXSTicket(
    val id: String,
    val barcode: String?,
    val renderedBarcode: String?,
    val barcodeCustomerName: String?,
    val status: Status,
    val section: String,
    val row: String?,
    val seat: String,
    val isDeliveryDelayed: Boolean,
    val isFlashSeat: Boolean,
    val isETicket: Boolean,
    val name: String,
    val isGA: Boolean,
    val description: String?,
    val canSell: Boolean,
    val canTransfer: Boolean,
    val canForward: Boolean,
    val entranceInfo: String?,
    val entranceInfoColor: String?,
    val seatInfo: String?,
    val seatInfo2: String?,
    val flashBarcode: String?,
    val lastScannedDate: AXSTime,
    val isBarcodeValid: Boolean,
    val seatAttributes: String?,
    val priceCode: String?,
    val rowPrintDescription: String?,
    val sectionPrintDescription: String?,
    val priceLevelDescription: String? = null,
    val neighborhood: String?,
    val neighborhoodPrintDescription: String?,
    val fulfillmentId: String?,
    val deliveryMethodProcess: AXSDeliveryMethodProcess?,
    val minPrice: Double?,
    val maxPrice: Double?,
    val number: Long?,
    val seatId: String?,
    val primarySeatId: String?,
    val primarySeatGroupId: String?,
    val forwardedTo: AXSTicketTransfer?,
    val listing: AXSOfferListing?,
    val primaryOrderId: String?,
    val transferStartDate: AXSTime,
    val listingStartDate: AXSTime,
    val listingEndDate: AXSTime?,
    val refund: AXSRefund?,
    val itemPrice: Double?,
    val fullUniqueId: String? = null,
    val displaySeatLocator: Boolean = true,
    val canTransferSeatLocator: Boolean = true,
    val hideLocationUntil: AXSTime? = null,
    val upgradeOfferId: String?,
    val isUpgraded: Boolean? = null,
    val zoneId: String? = null,
    val zoneName: String? = null,
    val conversionAllowed: Boolean? = true,
    val staticBarcode: String? = null,
    val productId: String? = null,
    val isOTPExempt: Boolean = false
) : Comparable<AXSTicket> {

    // Each constant carries the integer code that parse matches against.
    enum class Status(val code: Int) {
        Unknown(-1),
        Unavailable(0),
        Available(1),
        Shared(2),
        ShareReceived(3),
        Revoked(4),
        FsAvailable(10),
        FsForwarded(12),
        FsReceived(13),
        FsRedeemed(14),
        FsListed(15),
        FsSold(16),
        FsRevoked(17),
        FsWaitingForPickup(18);

        /**
         * Only Shared and ShareReceived count as shared, so the Fs states such as FsForwarded or
         * FsReceived return false.
         */
        val isShared: Boolean
            get() = this == Shared || this == ShareReceived

        companion object {
            fun parse(statusCode: Int): Status {
                // Scans the constants in order, so an unlisted code such as 11 gives Unknown, the
                // same result as -1.
                return values().find { it.code == statusCode } ?: Unknown
            }
        }
    }

    // This is computed once per instance and ignores case, so "VIP-A" gives true and a null
    // priceCode gives false.
    val isVip: Boolean = priceCode?.lowercase(Locale.ROOT)?.contains("vip") ?: false

    override fun compareTo(other: AXSTicket): Int {
        // 1. Compare by section string
        if (section != other.section) {
            // Sections compare as plain strings, so "10" sorts before "9".
            return section.compareTo(other.section)
        }

        // 2. Compare by row string
        if (row == null && other.row != null) return -1
        if (row != null && other.row == null) return 1
        if (row != null && other.row != null && row != other.row) {
            return row.compareTo(other.row)
        }

        // 3. Compare by seat
        val seatNum = seat.toIntOrNull()
        val otherSeatNum = other.seat.toIntOrNull()

        if (seatNum != null && otherSeatNum != null) {
            return seatNum.compareTo(otherSeatNum)
        } else {
            // If either seat does not parse, strings are compared, so "12A" sorts before "3".
            return seat.compareTo(other.seat)
        }
    }
}
