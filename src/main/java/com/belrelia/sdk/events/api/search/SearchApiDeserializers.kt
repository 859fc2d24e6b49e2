/*
 * Converts search API JSON into SDK models: carousel events, series and performers, plus media
 * lists, category names and search result groups. Required fields are read with get(), which
 * returns null for a missing key, so the chained as* call throws. Optional fields use the opt*
 * helpers and fall back to empty strings, null or fixed defaults. Localized titles go through
 * LocalizedStringsParsingManager. asSearchResult hands each match to the Gson deserialization
 * context, so match types are decoded by whatever adapters that context holds.
 */
package com.belrelia.sdk.events.api.search

import com.belrelia.sdk.api.optBoolean
import com.belrelia.sdk.api.optInt
import com.belrelia.sdk.api.optJsonArray
import com.belrelia.sdk.api.optJsonObject
import com.belrelia.sdk.api.optString
import com.belrelia.sdk.location.api.LocalizedStringsParsingManager
import com.belrelia.sdk.shared.models.AXSArtist
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSEventCategory
import com.belrelia.sdk.shared.models.AXSEventSeries
import com.belrelia.sdk.shared.models.AXSEventTicketingStatus
import com.belrelia.sdk.shared.models.AXSLocation
import com.belrelia.sdk.shared.models.AXSMediaType
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.shared.models.AXSVenue
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonObject
import java.util.TimeZone
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal fun parseCarouselEvent(
    json: JsonObject,
    parsingManager: LocalizedStringsParsingManager,
): AXSEvent {
    // The address is parsed first because its country code is the fallback for both the event
    // title and the venue title. A missing venueAddress leaves the location null and passes a null
    // fallback.
    val venueLocation = json
        .optJsonObject("venueAddress")
        ?.let { address ->
            AXSLocation(
                country = address.optString("country"),
                state = address.optString("stateProvince"),
                address = address.optString("street"),
                city = address.optString("city"),
                postalCode = address.optString("postalCode"),
            )
        }

    // isDateOnly is true if either dateOnly or hideEventTime is true, and false otherwise, so a
    // null or false dateOnly still lets hideEventTime decide. Category falls back to Music when
    // majorCategory is absent.
    return AXSEvent(
        id = json.get("id").asString,
        title = json
            .get("titleLocalized")
            .asJsonObject
            .let { parsingManager.parseLocalizedString(it, venueLocation?.countryCode) }
            .orEmpty(),
        startDate = createLocalTime(
            scalar = json.optString("startDatetime"),
            timezone = json.optString("timezone"),
            timezoneAbbr = json.optString("timezoneAbbr")
        ),
        endDate = createLocalTime(
            scalar = json.optString("endDatetime"),
            timezone = json.optString("timezone"),
            timezoneAbbr = json.optString("timezoneAbbr")
        ),
        venue = AXSVenue(
            title = json
                .optJsonObject("venueTitleLocalized")
                .let { venueTitleLocalized ->
                    when (venueTitleLocalized) {
                        // With no venueTitleLocalized object the venue title is empty and the
                        // parsing manager is not called.
                        null -> ""
                        else -> parsingManager.parseLocalizedString(
                            json = venueTitleLocalized,
                            fallbackCountryCode = venueLocation?.countryCode
                        )
                    }
                }
                .orEmpty(),
            location = venueLocation
        ),
        images = json.get("media").asJsonArray.asMediaList,
        url = json.get("url").asString,
        category = json
            .optString("majorCategory")
            ?.asMajorCategory
            ?: AXSEventCategory.Music,
        eventTicketingStatus = json.get("statusId").asInt.let { AXSEventTicketingStatus.parse(it) },
        isDateOnly = json.optBoolean("dateOnly").takeIf { it == true }
            ?: json.optBoolean("hideEventTime").takeIf { it == true }
            ?: false,
        supportsMarketplace = json.get("axsMarketplace").asBoolean,
    )
}

/**
 * Returns the parsed instant shifted back by the zone's offset at that moment. For example, a zone
 * at UTC+2 gives an offset of 7,200,000 ms, so the result is two hours earlier. A null timezone
 * subtracts nothing.
 */
private fun createLocalTime(scalar: String?, timezone: String?, timezoneAbbr: String?): AXSTime {
    // A missing scalar yields a default AXSTime, and so does an unparseable one.
    if (scalar == null) return AXSTime()

    // The shared formatter is locked while parsing so concurrent callers don't use it at once. Any
    // parse exception becomes null.
    val date = runCatching { synchronized(AXSTime.dateFormat) { AXSTime.dateFormat.parse(scalar) } }.getOrNull()
    // Build UTC time
    if (date == null) return AXSTime()

    // ...Then subtract offset to simulate 'local' time
    return AXSTime(date, timezone, timezoneAbbr) -
        (timezone?.let { TimeZone.getTimeZone(it).getOffset(date.time) } ?: 0).toDuration(DurationUnit.MILLISECONDS)
}

/**
 * Unlike events, series times are built from the raw strings with no offset shift, and the title
 * is parsed without a fallback country code. events is always empty here. isDateOnly looks only at
 * dateOnly.
 */
internal fun parseCarouselSeries(
    json: JsonObject,
    parsingManager: LocalizedStringsParsingManager
): AXSEventSeries {
    return AXSEventSeries(
        id = json.get("id").asString,
        title = json
            .get("titleLocalized")
            .asJsonObject
            .let { parsingManager.parseLocalizedString(it) }
            .orEmpty(),
        startTime = AXSTime(
            json.optString("startDatetime"),
            json.optString("timezone"),
            json.optString("timezoneAbbr")
        ),
        endTime = AXSTime(
            json.optString("endDatetime"),
            json.optString("timezone"),
            json.optString("timezoneAbbr")
        ),
        images = json.get("media").asJsonArray.asMediaList,
        url = json.get("url").asString,
        events = emptyList(),
        isDateOnly = json.optBoolean("dateOnly") ?: false,
    )
}

/**
 * Reads the same id, titleLocalized, url, media and majorCategory fields as events. The title is
 * parsed without a country fallback.
 */
internal fun parseCarouselPerformer(
    json: JsonObject,
    parsingManager: LocalizedStringsParsingManager
): AXSArtist {
    return AXSArtist(
        id = json.get("id").asString,
        name = json
            .get("titleLocalized")
            .asJsonObject
            .let { parsingManager.parseLocalizedString(it) }
            .orEmpty(),
        url = json.get("url").asString,
        images = json.get("media").asJsonArray.asMediaList,
        category = json
            .optString("majorCategory")
            ?.asMajorCategory
            ?: AXSEventCategory.Music,
    )
}

// Media entries with an unknown type code are skipped
internal val JsonArray?.asMediaList: List<AXSMediaType>
    get() = this
        ?.map { it.asJsonObject }
        ?.mapNotNull { mediaJson ->
            AXSMediaType.Type
                .entries
                .firstOrNull { it.code == mediaJson.get("mediaTypeId").asInt }
                ?.let { type ->
                    AXSMediaType(
                        url = mediaJson.get("fileName").asString,
                        type = type,
                    )
                }
        }
        ?: emptyList()

/**
 * Only these three exact strings are recognised. Any other value, including a different letter
 * case, maps to Music.
 */
internal val String.asMajorCategory: AXSEventCategory
    get() = when (this) {
        "Music" -> AXSEventCategory.Music
        "Sports" -> AXSEventCategory.Sports
        "ArtsOrFamily" -> AXSEventCategory.ArtsAndFamily
        else -> AXSEventCategory.Music
    }

/**
 * Builds a result with two groups, the main matches and the additional matches, each holding its
 * decoded items and a total.
 */
internal fun <T> JsonObject.asSearchResult(
    clazz: Class<T>,
    context: JsonDeserializationContext
): AXSSearchResult<T> {
    // Each element is decoded through the context as clazz, so an adapter for T must be registered
    // on the Gson instance in use. A missing array gives an empty list.
    val matches = optJsonArray("matches")
        ?.map { matchJson -> context.deserialize<T>(matchJson, clazz) }
        .orEmpty()
    // total is required here, unlike additionalTotal, which defaults to 0.
    val total = get("total").asInt

    val additionalMatches = optJsonArray("additionalMatches")
        ?.map { matchJson -> context.deserialize<T>(matchJson, clazz) }
        .orEmpty()
    val additionalTotal = optInt("additionalTotal") ?: 0

    // Totals come straight from the JSON and are not checked against the list sizes. For example,
    // 3 decoded matches can carry a total of 40.
    return AXSSearchResult(
        matches = AXSSearchResult.Group(data = matches, total = total),
        additionalMatches = AXSSearchResult.Group(data = additionalMatches, total = additionalTotal)
    )
}
