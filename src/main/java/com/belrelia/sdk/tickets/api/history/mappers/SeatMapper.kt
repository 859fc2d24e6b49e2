/*
 * Turns one seat of an order history answer into an AXSTicket. Plain values are copied or given
 * defaults here. The forward, listing, refund and date parts go through the injected mappers, so a
 * change in what those mappers return reaches every ticket. The mapper keeps no state, and each
 * call reads only its input.
 */
package com.belrelia.sdk.tickets.api.history.mappers

import com.belrelia.sdk.api.ApiResponseMapper
import com.belrelia.sdk.shared.models.AXSDeliveryMethodProcess
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.tickets.api.history.dto.SeatDto
import org.koin.core.annotation.Factory

/**
 * The ticket's status is the barcode's status. The seat locator is shown and may be transferred
 * unless the answer says 0; missing permissions deny the operation.
 */
@Factory
internal class SeatMapper(
    private val forwardInformationMapper: ForwardInformationMapper,
    private val listingMapper: ListingMapper,
    private val refundMapper: RefundMapper,
    private val dateMapper: DateMapper,
) : ApiResponseMapper<SeatDto, AXSTicket> {
    /**
     * A missing id, section or seat number becomes an empty string, and a missing flag becomes
     * false, so callers never see null for these. forwardedTo is mapped only when the forward
     * information names a customer; an answer that only allows forwarding gives canForward true
     * and forwardedTo null. The transfer and listing start dates fall back to an empty AXSTime,
     * while listingEndDate stays null. lastScannedDate is always wrapped, even when absent, but
     * hideLocationUntil only when present. itemPrice falls back to unitPriceNet, so a seat with
     * only a net unit price still has a price.
     */
    override fun map(input: SeatDto): AXSTicket = AXSTicket(
        id = input.id ?: "",
        barcode = input.barcode.value,
        renderedBarcode = input.barcode.mobileTicket?.renderedTicketData,
        barcodeCustomerName = input.barcode.originalCustomerName,
        status = AXSTicket.Status.parse(input.barcode.statusId),
        section = input.section ?: "",
        row = input.row,
        seat = input.number ?: "",
        isDeliveryDelayed = input.fulfillment?.deliveryDelayed ?: false,
        isFlashSeat = input.fulfillment?.isFlashSeat ?: false,
        isETicket = input.fulfillment?.isETicket ?: false,
        name = input.name,
        isGA = input.isGA ?: false,
        description = input.description,
        canSell = input.resaleInformation?.resaleAllowed ?: false,
        canTransfer = input.transferInformation?.transferAllowed ?: false,
        canForward = input.forwardInformation?.forwardAllowed ?: false,
        entranceInfo = input.externalEntranceInfo,
        entranceInfoColor = input.externalColorCode,
        seatInfo = input.externalSeatInfo1,
        seatInfo2 = input.externalSeatInfo2,
        flashBarcode = input.flashBarcode,
        lastScannedDate = AXSTime(input.lastScannedDate),
        isBarcodeValid = input.barcodeIsValid ?: false,
        seatAttributes = input.seatAttributes,
        priceCode = input.priceCodePrintDescription,
        rowPrintDescription = input.rowPrintDescription,
        sectionPrintDescription = input.sectionPrintDescription,
        priceLevelDescription = input.priceLevelDescription,
        neighborhood = input.seatNeighborhood,
        neighborhoodPrintDescription = input.neighborhoodPrintDescription,
        fulfillmentId = input.fulfillment?.fulfillmentId,
        deliveryMethodProcess = input.fulfillment?.deliveryMODType?.let { AXSDeliveryMethodProcess.from(it) },
        minPrice = input.minAskPrice,
        maxPrice = input.maxAskPrice,
        number = input.itemNumber,
        seatId = input.seatId,
        primarySeatId = input.primarySeatId,
        primarySeatGroupId = input.primarySeatGroupId,
        forwardedTo = input.forwardInformation?.takeIf { it.forwardedToCustomer != null }?.let(forwardInformationMapper::map),
        listing = input.offerListing?.let(listingMapper::map),
        primaryOrderId = input.primaryOrderId,
        transferStartDate = input.transferStartDateTime?.let(dateMapper::map) ?: AXSTime(),
        listingStartDate = input.listingStartDateTime?.let(dateMapper::map) ?: AXSTime(),
        listingEndDate = input.listingEndDateTime?.let(dateMapper::map),
        refund = input.refund?.let(refundMapper::map),
        itemPrice = input.itemPrice ?: input.unitPriceNet,
        displaySeatLocator = input.displaySeatLocator != 0,
        canTransferSeatLocator = input.allowSeatLocatorTransfer != 0,
        hideLocationUntil = input.hideSeatLocationUntil?.let { AXSTime(it) },
        upgradeOfferId = input.upgradeOfferId,
        isUpgraded = input.isUpgraded,
        zoneId = input.zoneId,
        zoneName = input.zoneName,
        conversionAllowed = input.allowPaperConversion,
        staticBarcode = input.thirdPartyAccessBarcode,
        isOTPExempt = input.isOTPExempt ?: false,
    )
}
