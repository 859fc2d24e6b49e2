/*
 * Holds one product record decoded with kotlinx.serialization, carrying event, zone, date, seat
 * and wallet fields plus nested zone ticket text.
 */
package com.belrelia.sdk.tickets.api.history.dto

import kotlinx.serialization.Serializable

/**
 * Only event and seats are non-null, so a JSON null for either fails decoding.
 */
@Serializable
internal data class ProductDto(
    val productId: String?,
    val veritixEventId: String?,
    val eventCode: String?,
    val veritixEventZoneId: String?,
    val zoneId: String?,
    val flashEventCategories: List<Int>?,
    val startDate: DateDto?,
    val endDate: DateDto?,
    val venueIanaTimeZone: String?,
    val zoneGlobalTicketTextInfo: GlobalTicketTextInfo?,
    val event: List<EventDto>,
    val mobileWallets: List<String>?,
    val seats: List<SeatDto>,
    val scheduleAnnouncedType: Int?,
) {
    /**
     * Holds the zone's three optional ticket text strings.
     */
    @Serializable
    data class GlobalTicketTextInfo(
        val globalTicketText1: String?,
        val globalTicketText2: String?,
        val globalTicketText3: String?
    )
}
