/*
 * Converts legacy event JSON, read through Gson, into SDK models. deserializeEvent is the entry
 * point: it passes the venue object to deserializeVenue, each headliner to deserializeArtist, each
 * safety icon to deserializeSafetyIcon, and media arrays to getAsMediaList. The object has no
 * fields, so its methods share no state and can be called in any order. Optional members are read
 * through the opt* helpers and fall back to empty strings, zero, empty lists or null. A few
 * members are read with get and must be present, or parsing throws.
 */
package com.belrelia.sdk.events.api.legacy

import com.belrelia.sdk.api.optBoolean
import com.belrelia.sdk.api.optDouble
import com.belrelia.sdk.api.optInt
import com.belrelia.sdk.api.optJsonArray
import com.belrelia.sdk.api.optJsonObject
import com.belrelia.sdk.api.optString
import com.belrelia.sdk.shared.models.AXSArtist
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSEventCategory
import com.belrelia.sdk.shared.models.AXSEventTicketingStatus
import com.belrelia.sdk.shared.models.AXSLocation
import com.belrelia.sdk.shared.models.AXSMediaType
import com.belrelia.sdk.shared.models.AXSMinorCategory
import com.belrelia.sdk.shared.models.AXSSafetyIcon
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.shared.models.AXSVenue
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Stateless JSON -> model parsers for the legacy event payload.
 */
object LegacyEventParsers {

    /**
     * Parse an event from a [JsonObject].
     */
    fun deserializeEvent(json: JsonObject): AXSEvent {
        // id, ticketingStatusId and majorCategory are read with get, so a payload missing any of
        // them throws instead of producing an event.
        val id = json.get("id").asString
        val title = json.optString("eventTitle") ?: ""
        val startDateTime = AXSTime(json.optString("eventDatetimeUtc"), json.optString("eventTimezone"))
        val url = json.optString("eventURL")
        val description = json.optString("description")
        // Each safety icon entry must be a JSON object with an id, or the whole event fails to
        // parse.
        val safetyIcons = json.optJsonArray("safetyIcons")
            ?.map { deserializeSafetyIcon(it.asJsonObject) }
            ?: emptyList()
        val relatedMedia = getAsMediaList(json.optJsonArray("relatedMedia"))

        val ticketingStatus = AXSEventTicketingStatus.parse(json.get("ticketingStatusId").asInt)
        // Without a venue object, the event still gets a venue, built from an empty id.
        val venue = json.optJsonObject("venue")?.let { deserializeVenue(it) }
            ?: AXSVenue("")
        val eventCategory = AXSEventCategory.fromCode(json.get("majorCategory").asInt)

        // Each headliner goes through deserializeArtist, which needs a categoriesFull array, so
        // one malformed headliner makes the whole event fail.
        val headliners = json.optJsonArray("headliners")
            ?.map { deserializeArtist(it.asJsonObject) }
            ?: emptyList()

        val doorsOpen = AXSTime()
        val showEst = AXSTime(json.optString("eventDatetimeUtc"), json.optString("eventTimezone"))
        val showEnd = AXSTime()
        val registrationEnd = AXSTime()

        // Partner ticketing entry "29" with at least one item enables QR scanning
        val qrScanEnabled = json.optJsonObject("externalPartnerTicketing")?.optJsonArray("29")?.let { it.size() > 0 } == true
        // The event is date-only when any one of the three flags is true. Comparing the nullable
        // result with true makes absent flags count as false.
        val fullDateShowTime = json.optBoolean("eventDatetimeDateOnly") == true ||
            json.optBoolean("hideEventTime") == true ||
            json.optBoolean("eventDateOnly") == true

        return AXSEvent(
            id = id,
            title = title,
            startDate = showEst,
            endDate = showEnd,
            startDateUTC = startDateTime,
            venue = venue,
            images = relatedMedia,
            description = description,
            isDateOnly = fullDateShowTime,
            url = url,
            headliners = headliners,
            category = eventCategory,
            doorsOpenedTime = doorsOpen,
            eventTicketingStatus = ticketingStatus,
            safetyBadges = safetyIcons,
            supportsMarketplace = qrScanEnabled,
        )
    }

    /**
     * The id is required, while url and label may be missing.
     */
    private fun deserializeSafetyIcon(json: JsonObject): AXSSafetyIcon {
        return AXSSafetyIcon(
            id = json.get("id").asString,
            url = json.optString("url"),
            label = json.optString("label"),
        )
    }

    /**
     * Parse a venue from a [JsonObject].
     */
    fun deserializeVenue(json: JsonObject): AXSVenue {
        val id = json.optString("venueId") ?: ""
        val name = json.optString("venueTitle") ?: ""
        val mediaList = getAsMediaList(json.optJsonArray("media"))
        val mapUrl = json.optString("venueUrl")
        val venueUrl = json.optString("venueUrl")
        // A missing event count becomes 0 rather than null.
        val showCount = json.optInt("numValidEvents") ?: 0

        // When address or geo is missing, the matching location fields stay null, but the
        // AXSLocation is still built.
        val address = json.optJsonObject("address")
        val location = AXSLocation(
            latitude = json.optJsonObject("geo")?.optDouble("latitude"),
            longitude = json.optJsonObject("geo")?.optDouble("longitude"),
            country = address?.optString("country"),
            state = address?.optString("stateProvince"),
            city = address?.optString("city"),
            address = address?.optString("street"),
            postalCode = address?.optString("postalCode"),
        )

        return AXSVenue(
            id = id,
            title = name,
            images = mediaList,
            location = location,
            venueUrl = venueUrl,
            url = mapUrl,
            upcomingEventsCount = showCount,
        )
    }

    /**
     * Parse an artist from a [JsonObject].
     */
    fun deserializeArtist(json: JsonObject): AXSArtist {
        // categoriesFull is read with get, so an artist without it throws. Only its first entry is
        // used.
        val arrayCategoryFull = json.get("categoriesFull").asJsonArray
        // An empty categories array leaves firstCategoryFull null, which gives the Sports category
        // and a null minorCategory.
        val firstCategoryFull = if (arrayCategoryFull.size() > 0) arrayCategoryFull[0].asJsonObject else null
        val id = json.optString("performerId") ?: ""
        val name = json.optString("performerTitle") ?: ""
        val mediaList = getAsMediaList(json.optJsonArray("media"))
        val showCount = json.optInt("numValidEvents") ?: 0
        val artistUrl = json.optString("performerURL")
        // Only "Music" and "Arts & Family" are matched. Any other name, or a missing one, maps to
        // Sports.
        val majorCategory = firstCategoryFull?.optString("majorCategoryName")?.let {
            when (it) {
                "Music" -> AXSEventCategory.Music
                "Arts & Family" -> AXSEventCategory.ArtsAndFamily
                else -> AXSEventCategory.Sports
            }
        } ?: AXSEventCategory.Sports
        val minorCategory = firstCategoryFull?.optInt("minorCategoryId")?.let { AXSMinorCategory.fromCode(it) }
        // Only the en-US entry of bioLocalized is read. Without it, bio is null.
        val bio = json.optJsonObject("bioLocalized")?.optString("en-US")

        return AXSArtist(
            id = id,
            name = name,
            bio = bio,
            url = artistUrl,
            images = mediaList,
            category = majorCategory,
            minorCategory = minorCategory,
            upcomingEventsCount = showCount,
        )
    }

    // Helper functions

    /**
     * Parse media array from JSON to domain models.
     */
    private fun getAsMediaList(jsonArray: JsonArray?): List<AXSMediaType> {
        // A missing media array gives an empty list, so callers never get null.
        if (jsonArray == null) {
            return emptyList()
        }

        // Each element must be a JSON object with mediaTypeId and fileName, or the call throws.
        // For example, two entries where only one mediaTypeId matches a known Type code give a
        // one-item list.
        return jsonArray.map { it.asJsonObject }.mapNotNull { mediaObj ->
            val mediaTypeId = mediaObj.get("mediaTypeId").asInt
            // Matching is done by the enum's numeric code. An unmatched id leaves mediaType null.
            val mediaType = AXSMediaType.Type.entries
                .find { it.code == mediaTypeId }

            // A null mediaType makes the lambda return null, which mapNotNull drops from the list.
            mediaType?.let {
                AXSMediaType(
                    url = mediaObj.get("fileName").asString,
                    type = it,
                )
            }
        }
    }
}
