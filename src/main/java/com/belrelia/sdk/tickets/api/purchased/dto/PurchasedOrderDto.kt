/*
 * Models a purchased order for kotlinx.serialization, with nested line items, fees and taxes, and
 * reuses date, billing, venue, media and tax types from the history DTOs. No property has a
 * default, so under the default Json configuration every key must be present, and only orderno may
 * not be null.
 */
package com.belrelia.sdk.tickets.api.purchased.dto

import com.belrelia.sdk.tickets.api.history.dto.BillingInfoDto
import com.belrelia.sdk.tickets.api.history.dto.DateDto
import com.belrelia.sdk.tickets.api.history.dto.RelatedMediaDto
import com.belrelia.sdk.tickets.api.history.dto.TaxDto
import com.belrelia.sdk.tickets.api.history.dto.VenueDto
import kotlinx.serialization.Serializable

@Serializable
data class PurchasedOrderDto(
    val orderno: String,
    val description: String?,
    val dateObject: DateDto?,
    val currencyCode: String?,
    val details: List<Details>?,
    val total: Float?,
    val subTotal: Float?,
    val portalPayments: String?,
    val accountNumber: String?,
    val accountName: String?,
    val billing: BillingInfoDto?,
    val fees: List<Fee>?,
    val taxes: List<TaxDto>?,
) {
    /**
     * Each line item carries its event date both as a string and as a DateDto.
     */
    @Serializable
    data class Details(
        val axsEvent: AxsEvent?,
        val description: String?,
        val qty: Int?,
        val priceEach: Float?,
        val subTotal: Float?,
        val eventDateObject: DateDto?,
        val eventDate: String?,
        val relatedMedia: RelatedMediaDto?,
        val venue: VenueDto?
    ) {
        /**
         * Only the event's time zone is mapped.
         */
        @Serializable
        data class AxsEvent(
            val timeZone: String?,
        )
    }

    /**
     * A named charge, with both fields nullable.
     */
    @Serializable
    data class Fee(
        val name: String?,
        val amount: Float?
    )
}
