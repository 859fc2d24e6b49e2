/*
 * Turns location JSON from the location and discovery endpoints into AXSLocation models for Gson.
 * Both deserializers send each object through toLocation, which reads ids and coordinates directly
 * and reads every text through text, so a text may be a plain string or a localized object. The IP
 * deserializer passes no parsing manager, so a localized object in its answer leaves that field
 * null. The search deserializer passes its manager.
 */
package com.belrelia.sdk.location.api

import com.belrelia.sdk.api.optDouble
import com.belrelia.sdk.api.optJsonArray
import com.belrelia.sdk.api.optJsonObject
import com.belrelia.sdk.api.optLong
import com.belrelia.sdk.shared.models.AXSLocation
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

/**
 * Reads one location object; its texts are plain strings or localized maps ("en-us" to text),
 * which [parsingManager] resolves for the device locale.
 */
internal fun JsonObject.toLocation(parsingManager: LocalizedStringsParsingManager?): AXSLocation {
    // Read first and without a fallback country, because its lowercased value is the fallback for
    // every other text field; for example "US" gives "us".
    val countryCode = text("countryCode", parsingManager, null)
    fun field(key: String) = text(key, parsingManager, countryCode?.lowercase())
    return AXSLocation(
        id = optLong("id") ?: 0,
        latitude = optDouble("latitude") ?: optDouble("lat"),
        longitude = optDouble("longitude") ?: optDouble("lng"),
        country = field("country"),
        countryCode = countryCode,
        state = field("state"),
        stateName = field("stateName"),
        city = field("city"),
        address = field("address"),
        addressLine = field("addressLine"),
        postalCode = field("postalCode"),
    )
}

/**
 * A missing key, JSON null or an array gives null, and a localized object also gives null when no
 * parsing manager is passed.
 */
private fun JsonObject.text(key: String, parsingManager: LocalizedStringsParsingManager?, fallbackCountry: String?): String? {
    val element = get(key) ?: return null
    return when {
        element.isJsonNull -> null
        element.isJsonObject -> parsingManager?.parseLocalizedString(element.asJsonObject, fallbackCountry)
        element.isJsonPrimitive -> element.asString
        else -> null
    }
}

/** `location/geo`: the caller's location, either under "location" or as the whole object. */
internal class GetLocationByIpDeserializer : JsonDeserializer<GetLocationByIpResponse> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): GetLocationByIpResponse {
        val root = json.asJsonObject
        // Accepts both {"location":{...}} and a bare location object as the root.
        return GetLocationByIpResponse((root.optJsonObject("location") ?: root).toLocation(null))
    }
}

/** `discovery/locations`: the found locations under "locations" (or "results"). */
internal class LocationDeserializer(
    private val parsingManager: LocalizedStringsParsingManager,
) : JsonDeserializer<LocationsResponse> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LocationsResponse {
        val root = json.asJsonObject
        // "locations" wins when both arrays are present.
        val items = root.optJsonArray("locations") ?: root.optJsonArray("results")
        // Entries that are not objects are skipped, and when neither array exists the list is
        // empty rather than null.
        return LocationsResponse(
            items?.filter { it.isJsonObject }?.map { it.asJsonObject.toLocation(parsingManager) } ?: emptyList(),
        )
    }
}
