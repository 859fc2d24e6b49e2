/*
 * Turns event-details JSON trees into AXSEvent, AXSArtist and AXSVenue models through hand-written
 * Gson deserializers. parseEvent reads the top-level event object. It hands the venue to
 * parseVenue and each headliner and supporting act to parseArtist. Promotions, safety icons, fan
 * clubs and media maps go to private helpers. Required keys are read with direct get and as*
 * calls, so a missing or mistyped one throws and aborts the whole event. Optional keys go through
 * the opt* helpers and become null, defaults or empty lists. The three Deserializer classes hand
 * the incoming element to the matching parse function.
 */
package com.belrelia.sdk.events.api.details

import androidx.annotation.VisibleForTesting
import com.belrelia.sdk.api.optBoolean
import com.belrelia.sdk.api.optDouble
import com.belrelia.sdk.api.optInt
import com.belrelia.sdk.api.optJsonArray
import com.belrelia.sdk.api.optJsonObject
import com.belrelia.sdk.api.optString
import com.belrelia.sdk.shared.models.AXSArtist
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSEventCategory
import com.belrelia.sdk.shared.models.AXSEventPromotionStatus
import com.belrelia.sdk.shared.models.AXSEventTicketingStatus
import com.belrelia.sdk.shared.models.AXSFanClub
import com.belrelia.sdk.shared.models.AXSLocation
import com.belrelia.sdk.shared.models.AXSMediaLink
import com.belrelia.sdk.shared.models.AXSMediaType
import com.belrelia.sdk.shared.models.AXSMinorCategory
import com.belrelia.sdk.shared.models.AXSSafetyIcon
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.shared.models.AXSVenue
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * Builds an AXSEvent from one event object. eventId, title.eventTitleText, venue,
 * majorCategoryId1, ticketing and ticketing.statusId are required. The event time zone read first
 * is shared by every AXSTime built below.
 */
@VisibleForTesting
internal fun parseEvent(json: JsonObject): AXSEvent {
    // Gson's get returns null for an absent key, so these required reads throw rather than yield
    // null; an absent "title" or "ticketing" object fails the parse here.
    val title = json["title"].asJsonObject
    val ticketing = json["ticketing"].asJsonObject

    val eventDateTimeZone = json.optString("eventDateTimeZone")

    val id = json["eventId"].asString
    val name = title["eventTitleText"].asString
    val presentedBy = title.optString("presentedByText")
    val supportingText = title.optString("supportingText")
    val tour = title.optString("tour")
    val mediaList = json.optJsonObject("relatedMedia").getAsMediaList()
    val venue = parseVenue(json["venue"].asJsonObject)
    val description = json.optString("description")

    val category = AXSEventCategory.fromCode(json["majorCategoryId1"].asInt)
    val subCategory = json.optInt("minorCategoryId1")?.let { AXSMinorCategory.fromCode(it) }

    val ticketPrice = json.optString("ticketPrice")
    val ticketPriceLow = json.optString("ticketPriceLow")
    val ticketPriceHigh = json.optString("ticketPriceHigh")
    // Currency falls back to "USD" when the key yields null.
    val currency = json.optString("currency") ?: "USD"

    val associations = json.optJsonObject("associations")
    // A missing associations object or list gives an empty list; every element present must be a
    // JSON object or asJsonObject throws.
    val headLiner = associations?.optJsonArray("headliners")?.map { parseArtist(it.asJsonObject) } ?: emptyList()
    val supportAct = associations?.optJsonArray("supportingActs")?.map { parseArtist(it.asJsonObject) } ?: emptyList()

    val ticketingObj = AXSEvent.Ticketing(
        buyTicketsUrl = ticketing.optString("ticketURL"),
        accessibleUrl = ticketing.optString("accessibleURL"),
        presaleUrl = ticketing.optString("presaleURL"),
        presaleAccessibleUrl = ticketing.optString("presaleAccessibleURL")
    )

    val externalPartner = ticketing.optJsonObject("externalPartnerTicketing")
    // Only the first entry of a non-empty array is taken; an absent partner object, absent key or
    // empty array gives null.
    val externalPartnerTicketUrl = externalPartner?.optJsonArray("22")
        ?.takeIf { it.size() > 0 }?.get(0)?.asString

    val ticketUrl = json.optJsonObject("ticketing")?.optString("url")
    val eventDateTimeUTC = AXSTime(json.optString("eventDateTimeUTC"), eventDateTimeZone)
    val dateTimeUTC = AXSTime(json.optString("eventDateTimeUTC"), eventDateTimeZone)
    val date = AXSTime()
    val onsaleUTC = AXSTime(json.optString("onsaleDateTimeUTC"), eventDateTimeZone)
    val presaleUTC = AXSTime(json.optString("presaleDateTimeUTC"), eventDateTimeZone)
    val doorsUTC = AXSTime(json.optString("doorDateTimeUTC"), eventDateTimeZone)
    val doorPrice = json.optString("doorPrice")
    val age = json.optString("age")
    val ticketBack = json.optJsonObject("ticketBack")?.optString("text")
    val safetyIcons = json.optJsonArray("safetyIcons")?.map { parseSafetyIcon(it.asJsonObject) } ?: emptyList()
    // Reads the same ticketing object as above; statusId is required and must be numeric.
    val statusId = json["ticketing"].asJsonObject["statusId"].asInt
    val ticketingStatus = AXSEventTicketingStatus.parse(statusId)
    // optBoolean yields a nullable value, so comparing with true treats absent as false; for
    // example dateOnly absent and hideEventTime true gives true.
    val showTime = json.optBoolean("dateOnly") == true || json.optBoolean("hideEventTime") == true
    val promotions = json.optJsonArray("promotions")?.map { parsePromotion(it) } ?: emptyList()
    // Marketplace support is true only when the partner object holds a non-empty array under that
    // key; any absence along the chain gives false.
    val hasExternalPartnerTicketing29 = externalPartner
        ?.optJsonArray("29")
        ?.run { size() > 0 } ?: false
    val waitingRoomTime = json.optInt("waitingRoomTime")

    // The first fourteen arguments are positional, so their order must match the AXSEvent
    // constructor; swapping same-typed values such as the AXSTime ones still compiles but assigns
    // them to the wrong fields.
    return AXSEvent(
        id,
        name,
        presentedBy,
        supportingText,
        tour,
        dateTimeUTC,
        eventDateTimeUTC,
        date,
        doorsUTC,
        age,
        venue,
        mediaList,
        description,
        showTime,
        url = ticketUrl,
        headliners = headLiner,
        supportingActs = supportAct,
        category = category,
        minorCategory = subCategory,
        ticketPrice = ticketPrice,
        ticketMinPrice = ticketPriceLow,
        ticketMaxPrice = ticketPriceHigh,
        doorPrice = doorPrice,
        onsaleDate = onsaleUTC,
        presaleDate = presaleUTC,
        currency = currency,
        eventTicketingStatus = ticketingStatus,
        ticketBack = ticketBack,
        safetyBadges = safetyIcons,
        ticketing = ticketingObj,
        promotions = promotions,
        supportsMarketplace = hasExternalPartnerTicketing29,
        waitingRoomTime = waitingRoomTime,
    )
}

/**
 * Builds one promotion; promotionName and currency are required strings, and the four AXSTime
 * values are built without a time zone, unlike the event's.
 */
private fun parsePromotion(root: JsonElement): AXSEvent.Promotion {
    val promo = root.asJsonObject

    val ticketLink = promo.optString("ticketLink")
    val promotionName = promo["promotionName"].asString
    val startDateTimeUTC = AXSTime(promo.optString("startDateTimeUTC"))
    val endDateTimeUTC = AXSTime(promo.optString("endDateTimeUTC"))
    val visibilityStartDateTimeUTC = AXSTime(promo.optString("visibilityStartDateTimeUTC"))
    val visibilityEndDateTimeUTC = AXSTime(promo.optString("visibilityEndDateTimeUTC"))
    // Prices arrive as strings and non-numeric text becomes null, e.g. "12.50" gives 12.5 while
    // "free" gives null.
    val priceLow = promo.optString("priceLow")?.toDoubleOrNull()
    val priceHigh = promo.optString("priceHigh")?.toDoubleOrNull()
    val priceRange = promo.optString("priceRange")
    val currency = promo["currency"].asString
    val suppressWaitingRoom = promo.optBoolean("suppressWaitingRoom")
    val promotionStatusId = promo.optInt("promotionStatusId")
    // A missing status id is replaced by Unknown's own code before parsing, so parse always
    // receives an Int.
    val promotionStatus = AXSEventPromotionStatus.parse(promotionStatusId ?: AXSEventPromotionStatus.Unknown.code)

    return AXSEvent.Promotion(
        url = ticketLink,
        name = promotionName,
        startDate = startDateTimeUTC,
        endDate = endDateTimeUTC,
        visibilityStartDate = visibilityStartDateTimeUTC,
        visibilityEndDate = visibilityEndDateTimeUTC,
        startPrice = priceLow,
        maxPrice = priceHigh,
        priceRange = priceRange,
        currencyCode = currency,
        suppressWaitingRoom = suppressWaitingRoom,
        promotionStatus = promotionStatus
    )
}

/**
 * Builds an AXSVenue with every key optional; a missing title falls back to an empty string.
 */
@VisibleForTesting
internal fun parseVenue(json: JsonObject): AXSVenue {
    val venueId = json.optString("venueId")
    val title = json.optString("title").orEmpty()
    // Only a JSON object is turned into media; an absent key, JSON null or array leaves images
    // null, whereas events and artists get an empty list.
    val media = json["media"]
        .takeIf { it is JsonObject }?.asJsonObject
        ?.getAsMediaList()

    val url = json.optString("url")
    val venueUrl = json.optString("venueUrl")
    val safetyIconUrl = json.optString("safetyIconUrl")
    val safetyIcons = json.optJsonArray("safetyIcons")?.map { parseSafetyIcon(it.asJsonObject) } ?: emptyList()
    val phone = json.optString("phone1")
    val location = AXSLocation(
        latitude = json.optDouble("latitude"),
        longitude = json.optDouble("longitude"),
        country = json.optString("country"),
        state = json.optString("state"),
        city = json.optString("city"),
        address = json.optString("address"),
        addressLine = json.optString("address_line"),
        postalCode = json.optString("postalCode")
    )

    // The "url" key is passed as venueUrl and the "venueUrl" key as url, so check both when
    // changing either field.
    return AXSVenue(
        id = venueId,
        title = title,
        images = media,
        location = location,
        venueUrl = url,
        phoneNumber = phone,
        url = venueUrl,
        venueSafetyUrl = safetyIconUrl,
        safetyBadges = safetyIcons
    )
}

/**
 * The id is required; the label text becomes the third constructor argument.
 */
private fun parseSafetyIcon(json: JsonObject): AXSSafetyIcon {
    val id = json["id"].asString
    val url = json.optString("url")
    val icon = json.optString("label")
    return AXSSafetyIcon(id, url, icon)
}

/**
 * Builds an AXSArtist; performerId is required, and each link kept must carry a numeric
 * link_type_id and a link_href string.
 */
@VisibleForTesting
internal fun parseArtist(json: JsonObject): AXSArtist {
    val links = json.optJsonArray("links")?.map {
        it.asJsonObject
    }?.mapNotNull { link ->
        // Links with an unknown type are skipped
        AXSMediaLink.Type.fromCode(link["link_type_id"].asInt)?.let { type ->
            AXSMediaLink(link["link_href"].asString, type)
        }
    }

    val media = json.optJsonObject("media").getAsMediaList()

    val id = json["performerId"].asString
    val name = json.optString("name").orEmpty()
    val url = json.optString("url")
    val bio = json.optString("bio")
    val country = json.optString("country")
    val city = json.optString("city")
    val state = json.optString("state")

    // Category defaults to Music both when the id is absent and when fromCode does not recognise
    // it.
    val category = json.optInt("majorCategory1Id")
        ?.let {
            AXSEventCategory.fromCode(it)
                ?: AXSEventCategory.Music
        }
        ?: AXSEventCategory.Music

    val subCategory = json.optInt("minorCategory1Id")
        ?.let { AXSMinorCategory.fromCode(it) }

    val socialMedia = json.optJsonArray("fanClubs")?.map {
        parseFanClub(it.asJsonObject)
    } ?: emptyList()

    // An absent "links" array gives an empty list rather than null.
    val listLink = links ?: emptyList()

    return AXSArtist(
        id = id,
        name = name,
        bio = bio,
        url = url,
        images = media,
        country = country,
        city = city,
        state = state,
        category = category,
        minorCategory = subCategory,
        fanclubs = socialMedia,
        links = listLink
    )
}

/**
 * All three keys are required; the constructor takes url first, then siteName and description.
 */
private fun parseFanClub(json: JsonObject): AXSFanClub {
    val siteName = json["siteName"].asString
    val description = json["description"].asString
    val url = json["url"].asString
    return AXSFanClub(url, siteName, description)
}

/** Converts the JsonObject to media list */
private fun JsonObject?.getAsMediaList(): List<AXSMediaType> {
    // A null object gives an empty list, so callers may pass optJsonObject results directly.
    if (this == null) return emptyList()
    // Each key must be a numeric string matching an AXSMediaType.Type code, or it is dropped; a
    // key such as "abc", or a number with no matching entry, yields nothing. A match needs an
    // object value with a file_name string. Output follows the object's key order.
    return keySet().mapNotNull { key ->
        val mediaId = key.toIntOrNull()
        val mediaTypeEnum = AXSMediaType.Type.entries.find { it.code == mediaId }
        if (mediaId != null && mediaTypeEnum != null) {
            AXSMediaType(this[key].asJsonObject["file_name"].asString, mediaTypeEnum)
        } else null
    }
}

/**
 * Gson adapters over the parse functions above, registered by EventDetailsApiParser.
 */
internal class EventDetailsDeserializer : com.google.gson.JsonDeserializer<AXSEvent> {
    /**
     * The type and context arguments are unused; a non-object element makes asJsonObject throw.
     */
    override fun deserialize(json: JsonElement, typeOfT: java.lang.reflect.Type?, context: com.google.gson.JsonDeserializationContext?) =
        parseEvent(json.asJsonObject)
}

internal class ArtistDetailsDeserializer : com.google.gson.JsonDeserializer<AXSArtist> {
    override fun deserialize(json: JsonElement, typeOfT: java.lang.reflect.Type?, context: com.google.gson.JsonDeserializationContext?) =
        parseArtist(json.asJsonObject)
}

internal class VenueDetailsDeserializer : com.google.gson.JsonDeserializer<AXSVenue> {
    override fun deserialize(json: JsonElement, typeOfT: java.lang.reflect.Type?, context: com.google.gson.JsonDeserializationContext?) =
        parseVenue(json.asJsonObject)
}
