/*
 * Builds an AXSEvent from one discovery event JSON object during Gson parsing. Plain fields are
 * read directly from the object. Venue, safety icons and headliners go back through the
 * deserialization context, so Gson must be able to build AXSVenue, AXSSafetyIcon and AXSArtist.
 * Doors-open and onsale times, which the payload does not supply, become empty AXSTime values.
 */
package com.belrelia.sdk.events.api.search

import com.belrelia.sdk.api.optBoolean
import com.belrelia.sdk.api.optInt
import com.belrelia.sdk.api.optJsonArray
import com.belrelia.sdk.api.optString
import com.belrelia.sdk.shared.models.AXSArtist
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSEventTicketingStatus
import com.belrelia.sdk.shared.models.AXSSafetyIcon
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.shared.models.AXSVenue
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Custom deserializer for discovery API events.
 */
internal class DiscoveryEventDeserializer : JsonDeserializer<AXSEvent> {
    override fun deserialize(root: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AXSEvent {
        // The root must be a JSON object; Gson's asJsonObject throws IllegalStateException for
        // arrays, primitives or JSON null.
        val jsonObject = root.asJsonObject

        // Unlike the other optional arrays, this one has no safe call, so asMediaList itself must
        // cope with a missing relatedMedia.
        val relatedMedia = jsonObject.optJsonArray("relatedMedia").asMediaList

        // Required field: Gson's get returns null for a missing key, so a payload without id
        // throws here instead of falling back to a default.
        val eventId = jsonObject.get("id").asString
        // A missing title becomes an empty string, while the URL and description below stay
        // nullable.
        val eventTitle = jsonObject.optString("eventTitle") ?: ""
        // Uses all three fields for startDateUTC; startDate below reuses only the first two and
        // leaves out the abbreviation.
        val eventTime = AXSTime(
            jsonObject.optString("eventDatetimeUtc"),
            jsonObject.optString("eventTimezone"),
            jsonObject.optString("eventTimezoneAbbr")
        )
        val eventURL = jsonObject.optString("eventURL")
        val eventDescription = jsonObject.optString("description")

        // Deserialize safety icons from JSON array (may be empty)
        val safetyIcons = jsonObject.optJsonArray("safetyIcons")
            ?.map { context.deserialize<AXSSafetyIcon>(it, AXSSafetyIcon::class.java) }
            ?: emptyList()

        // Extract ticketing status
        val ticketingStatusId = jsonObject.get("ticketingStatusId").asInt
        val ticketingStatus = AXSEventTicketingStatus.parse(ticketingStatusId)

        // Extract venue through the deserialization context
        val venueElement = jsonObject.get("venue")
        // Passing the element to the context lets Gson's adapter for AXSVenue build the nested
        // venue object.
        val venue = context.deserialize<AXSVenue>(venueElement, AXSVenue::class.java)

        // Extract category
        val category = jsonObject.get("majorCategory").asString.asMajorCategory

        // Extract headliners
        val headliners = jsonObject.optJsonArray("headliners")
            ?.map { context.deserialize<AXSArtist>(it, AXSArtist::class.java) }
            ?: emptyList()

        // Build event with appropriate defaults
        return AXSEvent(
            id = eventId,
            title = eventTitle,
            startDateUTC = eventTime,
            startDate = AXSTime(
                jsonObject.optString("eventDatetimeUtc"),
                jsonObject.optString("eventTimezone")
            ),
            doorsOpenedTime = AXSTime(),
            venue = venue,
            images = relatedMedia,
            description = eventDescription,
            isDateOnly = jsonObject.optBoolean("eventDatetimeDateOnly") == true || 
                    jsonObject.optBoolean("hideEventTime") == true,
            url = eventURL,
            headliners = headliners,
            category = category,
            onsaleDate = AXSTime(),
            eventTicketingStatus = ticketingStatus,
            safetyBadges = safetyIcons,
            // True when any external partner has the id 29
            supportsMarketplace = jsonObject.optJsonArray("externalPartners")?.map { it.asJsonObject }?.any {
                // Each externalPartners entry goes through asJsonObject first, so every entry must
                // be a JSON object; a missing array gives false.
                it.optInt("externalPartnerId") == 29
            } ?: false
        )
    }
}
