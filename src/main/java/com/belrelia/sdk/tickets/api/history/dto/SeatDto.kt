/*
 * Describes one seat as decoded by kotlinx.serialization, combining plain seat fields with nested
 * records for barcode, fulfilment, resale and transfer, plus listing, forwarding, refund and date
 * types defined elsewhere in this package. Decoding fills the whole tree in one pass, and name and
 * barcode are the only non-nullable top-level properties.
 */
package com.belrelia.sdk.tickets.api.history.dto

import kotlinx.serialization.Serializable

/**
 * No property declares a default value, so under default Json settings each key must appear in the
 * input, either with a value or as null; an absent or null name or barcode makes decoding fail.
 */
@Serializable
internal data class SeatDto(
    val id: String?,
    val name: String,
    val itemNumber: Long?,
    val primarySeatId: String?,
    val primarySeatGroupId: String?,
    val barcode: Barcode,
    val section: String?,
    val row: String?,
    val number: String?,
    val fulfillment: Fulfilment?,
    val resaleInformation: ResaleInformation?,
    val transferInformation: TransferInformation?,
    val forwardInformation: ForwardInformationDto?,
    val priceCodePrintDescription: String?,
    val rowPrintDescription: String?,
    val printDescription: String?,
    val sectionPrintDescription: String?,
    val priceLevelDescription: String?,
    val seatNeighborhood: String?,
    val neighborhoodPrintDescription: String?,
    val isGA: Boolean?,
    val description: String?,
    val externalEntranceInfo: String?,
    val externalColorCode: String?,
    val externalSeatInfo1: String?,
    val externalSeatInfo2: String?,
    val flashBarcode: String?,
    val lastScannedDate: String?,
    val allowSeatLocatorTransfer: Int?,
    val displaySeatLocator: Int?,
    val barcodeIsValid: Boolean?,
    val seatAttributes: String?,
    val seatId: String?,
    val minAskPrice: Double?,
    val maxAskPrice: Double?,
    val offerListing: ListingDto?,
    val primaryOrderId: String?,
    val transferStartDateTime: DateDto?,
    val listingStartDateTime: DateDto?,
    val listingEndDateTime: DateDto?,
    val refund: RefundDto?,
    val itemPrice: Double?,
    val unitPriceNet: Double?,
    val upgradeOfferId: String?,
    val hideSeatLocationUntil: String?,
    val isUpgraded: Boolean?,
    val zoneId: String?,
    val zoneName: String?,
    val allowPaperConversion: Boolean?,
    val thirdPartyAccessBarcode: String?,
    val isOTPExempt: Boolean?
){
    // statusId is the only non-nullable field here, so a barcode object without a numeric status
    // fails decoding of the whole seat.
    @Serializable
    data class Barcode(
        val statusId: Int,
        val value: String?,
        val mobileTicket: MobileTicket?,
        val originalCustomerName: String?
    ){
        /**
         * Holds the rendered ticket payload as an opaque string; nothing here parses it.
         */
        @Serializable
        data class MobileTicket(
            val renderedTicketData: String?
        )
    }

    // Every flag is nullable, so null means the input gave no value, which callers must treat
    // apart from false.
    @Serializable
    data class Fulfilment(
        val fulfillmentId: String?,
        val deliveryDelayed: Boolean?,
        val isFlashSeat: Boolean?,
        val isETicket: Boolean?,
        val deliveryMODType: Int?
    )

    // A null transferInformation on the seat and a null transferAllowed inside it are two separate
    // cases for callers.
    @Serializable
    data class TransferInformation(
        val transferAllowed: Boolean?
    )

    // Same shape as TransferInformation: the wrapper and its single flag can each be null
    // independently.
    @Serializable
    data class ResaleInformation(
        val resaleAllowed: Boolean?
    )
}
