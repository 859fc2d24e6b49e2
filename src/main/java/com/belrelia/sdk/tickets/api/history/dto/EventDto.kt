/*
 * Describes an event record decoded by kotlinx.serialization, with nested title, ticket-back and
 * ticketing shapes; it only holds data and has no behavior.
 */
package com.belrelia.sdk.tickets.api.history.dto

import kotlinx.serialization.Serializable

/**
 * Every property except venue is nullable and none has a default, so a null venue fails decoding
 * while any other field may arrive as null; date-time values are kept as raw strings.
 */
@Serializable
internal data class EventDto(
    val eventId: String?,
    val title: Title?,
    val eventDateTimeUTC: String?,
    val eventDateTime: String?,
    val eventDateTimeZone: String?,
    val eventDateTimeZoneAbbr: String?,
    val doorDateTimeUTC: String?,
    val venue: VenueDto,
    val relatedMedia: RelatedMediaDto?,
    val description: String?,
    val dateOnly: Boolean?,
    val livestreamEnabled: Boolean?,
    val livestreamUrl: String?,
    val ticketing: Ticketing?,
    val isEventStub: Boolean?,
    val ticketBack: TicketBack?,
    val majorCategoryId1: Int?,
    val safetyIcons: List<SafetyIconDto>?,
    val thirdPartyAccessControlBarcodeEnabled: Boolean?,
    val thirdPartyAccessBarcodeRevealDateTimeTimeZone: String?,
    val thirdPartyAccessBarcodeRevealDateTime: String?
) {

    @Serializable
    data class Title(
        val eventTitleText: String?,
        val presentedByText: String?,
        val supportingText: String?
    )

    @Serializable
    data class TicketBack(
        val text: String?
    )

    /**
     * externalPartnerTicketing maps each string key to a list of strings, and the map itself may
     * be null.
     */
    @Serializable
    data class Ticketing(
        val statusId: Int?,
        val listingContiguous: Boolean?,
        val transferContiguous: Boolean?,
        val externalPartnerTicketing: Map<String, List<String>>?
    )
}
