/*
 * Converts an order-history OrderDto into an AXSOrder, handing events, seats, refunds, dates,
 * billing and taxes to the injected mappers and building the order, event and ticket list itself.
 * map first works out the order system and order id, then builds the event from the first product
 * and adjusts its times per system, then turns the seats of every product into tickets, and
 * finally assembles the AXSOrder. Event-level fields such as event code, product id and end date
 * come only from the first product.
 */
package com.belrelia.sdk.tickets.api.history.mappers

import com.belrelia.sdk.api.ApiResponseMapper
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSFee
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.api.history.StringProvider
import com.belrelia.sdk.tickets.api.history.dto.DateDto
import com.belrelia.sdk.tickets.api.history.dto.OrderDto
import com.belrelia.sdk.tickets.api.history.dto.ProductDto
import com.belrelia.sdk.tickets.utils.TimeZoneMappings
import com.belrelia.sdk.utils.tryOrNull

import java.util.TimeZone

import org.koin.core.annotation.Factory

/**
 * Koin creates this per injection as a factory, and it keeps no state of its own between map
 * calls.
 */
@Factory
internal class OrderMapper(
    private val eventMapper: EventMapper,
    private val seatMapper: SeatMapper,
    private val refundMapper: RefundMapper,
    private val dateMapper: DateMapper,
    private val billingInfoMapper: BillingInfoMapper,
    private val taxMapper: TaxMapper,
    private val stringProvider: StringProvider,
) : ApiResponseMapper<OrderDto, AXSOrder> {

    override fun map(response: OrderDto): AXSOrder {

        // For Flash orders the id joins order id, member id and region, e.g. uniqueOrderId "123",
        // memberId "m1" and region 2 give "123-m1:2"; other systems use uniqueOrderId unchanged.
        val orderSystem = AXSOrder.System.parse(response.system)
        val orderId = if (orderSystem == AXSOrder.System.Flash) {
            "${response.uniqueOrderId}-${response.flashSeats?.memberId}:${response.region}"
        } else {
            response.uniqueOrderId
        }

        // products must not be empty, because first() throws on an empty list; the product's event
        // list is read the same way below.
        val productDto = response.products.first()

        // A missing end date, or one that parseEndDate rejects for lacking a timestamp, becomes a
        // default AXSTime().
        val eventEndDate = productDto.endDate
            ?.let { parseEndDate(it) }
            ?: AXSTime()

        // Flash event categories default to an empty list, and global texts drop null lines but
        // stay null when the product has no text info; patchEventTime then runs on this updated
        // copy.
        val event = eventMapper.map(productDto.event.first()).let {
            it.copy(
                endDate = eventEndDate,
                flashEventCategory = productDto.flashEventCategories?.map { categoryNumber ->
                    AXSEvent.FlashEventCategory.parse(categoryNumber)
                } ?: emptyList(),
                globalTexts = productDto.zoneGlobalTicketTextInfo?.let { info ->
                    AXSEvent.GlobalTexts(
                        listOfNotNull(
                            info.globalTicketText1,
                            info.globalTicketText2,
                            info.globalTicketText3,
                        ),
                    )
                },
            ).patchEventTime(
                system = orderSystem,
                product = productDto,
            )
        }

        // Tickets come from the seats of every product, but the order id, event code and productId
        // stamped on them come from the first product. Seats whose mapping yields null through
        // tryOrNull are skipped.
        val tickets = response.products
            .asSequence()
            .flatMap { productDto ->
                productDto.seats
            }
            .mapNotNull {
                tryOrNull { seatMapper.map(it) }
            }
            .map { ticket ->
                ticket.copy(
                    fullUniqueId = generateUniqueTicketId(
                        ticket = ticket,
                        uniqueOrderId = orderId,
                        eventCode = productDto.eventCode,
                    ),
                )
            }
            .map { ticket ->
                ticket.takeIf {
                    // fullUniqueId is built before this fallback, so it holds the seat's original
                    // id, and a blank id is filtered out of the join. Generating ids before
                    // distinctBy keeps tickets with blank ids from collapsing into one entry, and
                    // distinctBy keeps the first ticket for each id.
                    it.id.isNotBlank()
                } ?: ticket.copy(
                    id = generateTicketId(
                        productId = productDto.productId,
                        ticket = ticket,
                    ),
                )
            }
            .distinctBy { ticket ->
                ticket.id
            }
            .map { ticket ->
                if (event.livestreamEnabled) {
                    // On livestream events, price code, section and row are replaced by the
                    // localized unknown label and seat attributes are cleared.
                    ticket.updateTicketWithLivestreamData()
                } else {
                    ticket
                }
            }
            .map { ticket ->
                ticket.copy(
                    productId = productDto.productId,
                )
            }
            .toList()

        // Currency defaults to "USD", subtotal to 0, and number, order state and event code to
        // empty strings. walletSupported is true only when the first product lists exactly
        // "google". The Veritix ids fall back to eventCode and zoneId.
        return AXSOrder(
            uniqueOrderId = orderId,
            veritixContextId = response.veritixContextId,
            system = orderSystem,
            rawSystem = response.system,
            number = response.orderNumber ?: "",
            orderStateCode = response.orderStateCode ?: "",
            region = AXSRegionData.fromRegionId(response.region),
            regionId = response.region,
            memberId = response.flashSeats?.memberId,
            mobileId = response.flashSeats?.mobileId,
            currencyCode = response.currencyCode ?: "USD",
            tickets = tickets,
            orderDate = AXSTime(
                rawDate = response.dateCreatedUtc,
            ),
            eventCode = productDto.eventCode ?: "",
            event = event,
            eventConfigId = response.eventConfigId,
            refund = response.refund?.let { refundMapper.map(it) },
            primaryOrderId = response.primaryOrderId,
            totalPrice = response.totalPrice,
            veritixEventId = productDto.veritixEventId ?: productDto.eventCode,
            veritixEventZoneId = productDto.veritixEventZoneId ?: productDto.zoneId,
            walletSupported = productDto.mobileWallets?.any { "google" == it } ?: false,
            fanclubMembershipId = response.fanClubMemberId,
            subtotalPrice = (response.subTotalPrice ?: 0),
            accountName = response.accountName,
            accountNumber = response.accountNumber,
            fees = response.fees
                ?.mapNotNull { feeInfoDto ->
                    feeInfoDto.price?.let { price ->
                        AXSFee(
                            description = feeInfoDto.description ?: "",
                            price = price,
                        )
                    }
                } ?: emptyList(),
            taxes = response.taxes
                ?.mapNotNull { taxDto ->
                    tryOrNull {
                        // Taxes for which tryOrNull yields null are left out, just as fees without
                        // a price are dropped and a missing fee description becomes "".
                        taxMapper.map(taxDto)
                    }
                } ?: emptyList(),
            billingInfo = response.billing
                ?.let { billingInfoDto ->
                    billingInfoMapper.map(billingInfoDto)
                },
            isMultiDay = response.isMultiDay,
            scheduleType = productDto.scheduleAnnouncedType
                ?.let { announced ->
                    AXSOrder.ScheduleType.fromCode(
                        code = announced,
                    )
                } ?: AXSOrder.ScheduleType.Standard,
        )
    }

    /**
     * Flash replaces both start dates with the product start date, and Veritix recomputes the UTC
     * start from a time zone. Any other system, or a Veritix event with no zone or with only a
     * date, returns the event unchanged through the trailing elvis.
     */
    private fun AXSEvent.patchEventTime(
        system: AXSOrder.System,
        product: ProductDto,
    ): AXSEvent {
        return when (system) {
            AXSOrder.System.Flash -> {
                // A missing product start date gives a default AXSTime(), which also becomes
                // startDateUTC.
                val startDate = product.startDate
                    ?.let { dateDto ->
                        dateMapper.map(dateDto)
                    } ?: AXSTime()
                copy(
                    startDate = startDate,
                    startDateUTC = startDate,
                )
            }

            // The venue's time zone is preferred over the product's IANA zone.
            AXSOrder.System.Veritix -> {
                (venue.timezone ?: product.venueIanaTimeZone)
                    ?.takeUnless { isDateOnly }
                    ?.let { ianaTimeZoneId ->
                        val offset = startDate.date?.let { date ->
                            val timeZone = TimeZone.getTimeZone(ianaTimeZoneId)
                            // getOffset returns milliseconds, daylight saving included, at that
                            // instant, e.g. -14,400,000 for a zone four hours behind UTC. That
                            // value is passed to minus, and a start date without a date gives
                            // offset 0.
                            timeZone.getOffset(date.time)
                        } ?: 0
                        // Only a specified start date is shifted; otherwise the existing
                        // startDateUTC is kept and only tagged with the zone id.
                        val updatedStartDateUtc = startDate
                            .takeIf { it.specified }
                            ?.minus(offset.toLong())
                            ?: startDateUTC
                        copy(
                            startDateUTC = updatedStartDateUtc.copy(
                                timeZone = ianaTimeZoneId,
                                timeZoneCode = ianaTimeZoneId,
                            ),
                        )
                    }
            }

            else -> this
        } ?: this
    }

    /**
     * Returns null when the DTO has no timestamp. The timestamp is in seconds, so it is multiplied
     * by 1000 for getOffset and the offset is divided back. The raw zone id is translated through
     * TimeZoneMappings before the lookup.
     */
    private fun parseEndDate(
        endDateObj: DateDto,
    ): AXSTime? {
        val timestamp = endDateObj.timestamp ?: return null
        val timeZone = endDateObj.timezone
            ?.let { originalTimeZoneId ->
                TimeZoneMappings.getTimeZoneIdentifier(
                    originalTimeZoneId,
                )
            }
            ?.let { ianaTimeZoneId ->
                TimeZone.getTimeZone(ianaTimeZoneId)
            }
        // Only negative UTC offsets are applied to the timestamp
        val edt = timeZone
            ?.getOffset(timestamp.times(1000))
            ?.takeIf { timeZoneOffset ->
                timeZoneOffset < 0
            }?.div(1_000L)
            ?: 0L
        // An offset of -18,000,000 ms gives edt -18,000, so timestamp 1,000,000 becomes 1,018,000.
        // A positive offset leaves it unchanged, as does an unrecognized id, which
        // java.util.TimeZone resolves to GMT.
        return AXSTime(
            timestamp = timestamp - edt,
            timezone = timeZone?.id,
            timeZoneCode = timeZone?.id,
        )
    }

    private fun AXSTicket.updateTicketWithLivestreamData(): AXSTicket {
        // The label is read from the string resource once per ticket.
        val unknown = stringProvider.invoke(R.string.axs_ticket_attribute_unknown)
        return copy(
            priceCode = unknown,
            section = unknown,
            row = unknown,
            seatAttributes = "",
        )
    }

    /**
     * Joins the non-null, non-blank parts with ":", e.g. productId "P1", name "GA", number 5, a
     * blank seat group and a null seat give "P1:GA:5".
     */
    private fun generateTicketId(productId: String?, ticket: AXSTicket): String {
        return listOfNotNull(
            productId,
            ticket.name,
            ticket.number?.toString(),
            ticket.primarySeatGroupId,
            ticket.primarySeatId,
        )
            .filter { it.isBlank().not() }
            .joinToString(":")
    }

    /**
     * Joins the same way as generateTicketId, but starts with the order id and event code and ends
     * with the ticket's own id, e.g. "123:EV1:GA:5:T9".
     */
    private fun generateUniqueTicketId(ticket: AXSTicket, uniqueOrderId: String?, eventCode: String?): String {
        return listOfNotNull(
            uniqueOrderId,
            eventCode,
            ticket.name,
            ticket.number?.toString(),
            ticket.primarySeatGroupId,
            ticket.primarySeatId,
            ticket.id,
        )
            .filter { it.isBlank().not() }
            .joinToString(":")
    }
}
