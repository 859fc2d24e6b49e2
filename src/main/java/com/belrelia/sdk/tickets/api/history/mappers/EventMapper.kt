/*
 * Builds the shared event model from a history event DTO, turning absent booleans into false and
 * absent safety icons into an empty list. Venue, safety icons and related media go through the
 * injected mappers, while event times become AXSTime values built from the raw value plus the
 * event's zone fields. An unresolved category becomes Music and an unresolved ticketing status
 * becomes Unknown. The third-party barcode reveal time is computed only when that flag is exactly
 * true.
 */
package com.belrelia.sdk.tickets.api.history.mappers

import com.belrelia.sdk.api.ApiResponseMapper
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSEventCategory
import com.belrelia.sdk.shared.models.AXSEventTicketingStatus
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.tickets.api.history.dto.EventDto
import org.koin.core.annotation.Factory
import java.util.TimeZone

@Factory
internal class EventMapper(
    private val venueMapper: VenueMapper,
    private val safetyIconMapper: SafetyIconMapper,
    private val relatedMediaMapper: RelatedMediaMapper,
) : ApiResponseMapper<EventDto, AXSEvent> {

    override fun map(response: EventDto): AXSEvent {
        // When eventId is null, the id is the title text (or empty) joined with eventDateTimeUTC,
        // so title "Gala" and UTC value "X" give "GalaX"; if both are null, Kotlin string
        // concatenation yields "null".
        return AXSEvent(
            id = response.eventId ?: (response.title?.eventTitleText ?: "") + response.eventDateTimeUTC,
            title = response.title?.eventTitleText ?: "",
            presentedBy = response.title?.presentedByText,
            supporting = response.title?.supportingText,
            startDate = AXSTime(response.eventDateTime, response.eventDateTimeZone, response.eventDateTimeZoneAbbr),
            startDateUTC = AXSTime(response.eventDateTimeUTC, response.eventDateTimeZone, response.eventDateTimeZoneAbbr),
            onsaleDate = AXSTime(),
            doorsOpenedTime = AXSTime(response.doorDateTimeUTC, response.eventDateTimeZone),
            venue = venueMapper.map(response.venue),
            images = response.relatedMedia?.let { relatedMediaMapper.map(it) },
            description = response.description,
            isDateOnly = response.dateOnly ?: false,
            livestreamEnabled = response.livestreamEnabled ?: false,
            livestreamUrl = response.livestreamUrl,
            category = response.majorCategoryId1?.let { AXSEventCategory.fromCode(it) }
                ?: AXSEventCategory.Music,
            eventTicketingStatus = response.ticketing?.statusId?.let { AXSEventTicketingStatus.parse(it) }
                ?: AXSEventTicketingStatus.Unknown,
            isStub = response.isEventStub ?: false,
            ticketBack = response.ticketBack?.text,
            safetyBadges = response.safetyIcons?.map { safetyIconMapper.map(it) } ?: emptyList(),
            listingContiguous = response.ticketing?.listingContiguous ?: false,
            transferContiguous = response.ticketing?.transferContiguous ?: false,
            thirdPartyAvailableFrom = if (response.thirdPartyAccessControlBarcodeEnabled == true) {
                // Shift the reveal time back by the zone's offset at that moment
                val timeZone = TimeZone.getTimeZone(response.thirdPartyAccessBarcodeRevealDateTimeTimeZone)
                val revealTime = AXSTime(
                    response.thirdPartyAccessBarcodeRevealDateTime,
                    response.thirdPartyAccessBarcodeRevealDateTimeTimeZone,
                    response.thirdPartyAccessBarcodeRevealDateTimeTimeZone
                )
                // getOffset gives milliseconds for that instant, daylight saving included; an
                // unrecognised zone ID resolves to GMT, a null date passes 0, and if minus yields
                // null an empty AXSTime is used.
                revealTime
                    .minus(revealTime.date?.let { timeZone.getOffset(it.time).toLong() } ?: 0L)
                    ?: AXSTime()
            } else {
                // Without the barcode flag this is an empty AXSTime rather than null, just as
                // onsaleDate always is.
                AXSTime()
            },
        )
    }
}
