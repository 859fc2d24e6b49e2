/*
 * Turns one purchased order answer into an AXSPurchasedOrder. Its lines are mapped first, and the
 * order's venue is then taken from them. Dates, billing, taxes, media and venues go through the
 * injected mappers, and the order's fields get defaults here.
 */
package com.belrelia.sdk.tickets.api.purchased.mappers

import com.belrelia.sdk.api.ApiResponseMapper
import com.belrelia.sdk.shared.models.AXSFee
import com.belrelia.sdk.shared.models.AXSPurchasedOrder
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.tickets.api.history.mappers.BillingInfoMapper
import com.belrelia.sdk.tickets.api.history.mappers.DateMapper
import com.belrelia.sdk.tickets.api.history.mappers.RelatedMediaMapper
import com.belrelia.sdk.tickets.api.history.mappers.TaxMapper
import com.belrelia.sdk.tickets.api.history.mappers.VenueMapper
import com.belrelia.sdk.tickets.api.purchased.dto.PurchasedOrderDto
import com.belrelia.sdk.utils.tryOrNull
import org.koin.core.annotation.Factory

/**
 * Missing amounts read as zero and a missing currency as USD; the order's venue is its first
 * line's venue.
 */
@Factory
internal class PurchasedOrderMapper(
    private val dateMapper: DateMapper,
    private val billingInfoMapper: BillingInfoMapper,
    private val taxMapper: TaxMapper,
    private val relatedMediaMapper: RelatedMediaMapper,
    private val venueMapper: VenueMapper,
) : ApiResponseMapper<PurchasedOrderDto, AXSPurchasedOrder> {
    /**
     * Missing details, fees or taxes lists read as empty, so an order with none of them still
     * maps.
     */
    override fun map(input: PurchasedOrderDto): AXSPurchasedOrder {
        // The currency is resolved once and set on the order and on every line, so the two cannot
        // differ.
        val currency = input.currencyCode ?: "USD"
        // A line's date comes from the structured date object when there is one. Otherwise it is
        // built from the raw eventDate and the event's time zone. Of the mapped venue, only its
        // location is kept.
        val details = input.details.orEmpty().map { detail ->
            AXSPurchasedOrder.Detail(
                description = detail.description,
                qty = detail.qty ?: 0,
                priceEach = detail.priceEach ?: 0f,
                subTotal = detail.subTotal ?: 0f,
                date = detail.eventDateObject?.let(dateMapper::map)
                    ?: AXSTime(detail.eventDate, detail.axsEvent?.timeZone),
                currency = currency,
                images = detail.relatedMedia?.let(relatedMediaMapper::map).orEmpty(),
                venue = detail.venue?.let { venueMapper.map(it).location },
            )
        }
        // Fees without an amount are dropped, and a fee without a name is kept with an empty name.
        // TaxMapper throws on a missing name or value, and tryOrNull with mapNotNull drops that
        // tax. The venue is that of the first line that has one: lines with venues [none, A, B]
        // give A.
        return AXSPurchasedOrder(
            id = input.orderno,
            description = input.description,
            date = input.dateObject?.let(dateMapper::map) ?: AXSTime(),
            currency = currency,
            details = details,
            total = input.total ?: 0f,
            subTotal = input.subTotal ?: 0f,
            accountNumber = input.accountNumber,
            accountName = input.accountName,
            billingInfo = input.billing?.let(billingInfoMapper::map),
            fees = input.fees.orEmpty().mapNotNull { fee -> fee.amount?.let { AXSFee(fee.name ?: "", it) } },
            taxes = input.taxes.orEmpty().mapNotNull { tryOrNull { taxMapper.map(it) } },
            venue = details.firstNotNullOfOrNull { it.venue },
        )
    }
}
