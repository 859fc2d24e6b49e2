package com.belrelia.sdk.payments.api

import com.belrelia.sdk.api.optString
import com.belrelia.sdk.shared.models.AXSAddress
import com.belrelia.sdk.shared.models.AXSCountry
import com.belrelia.sdk.shared.models.AXSState
import com.belrelia.sdk.ui.managers.GeoManager
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Custom deserializer for mapping JSON objects to [AXSAddress] instances.
 *
 * This deserializer parses specific fields from a JSON object and performs
 * additional logic, such as locating a matching country or state from the provided geolocation data.
 *
 * Attributes:
 * - `line1`: The primary line of the address.
 * - `line2`: The secondary line of the address, optional.
 * - `city`: The city from the address.
 * - `geoManager`: Used to match country and state names against valid data.
 */
internal class AddressDeserializer(private val geoManager: GeoManager) :
    JsonDeserializer<AXSAddress> {
    override fun deserialize(
        root: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): AXSAddress {
        val jsonObject = root.asJsonObject
        // A missing country, line1 or city key makes deserialization throw; the other fields fall
        // back to empty or null.
        val country = jsonObject["country"].asString
        val state = jsonObject.optString("state")
        // Case-insensitive match on the country value; an unknown country falls back to
        // geoManager.default instead of failing.
        val selectedCountry = geoManager.countries.find {
            it.value.equals(country, true)
        } ?: geoManager.default
        // State may match either value or label, e.g. "NY" or "New York"; no match leaves state
        // null.
        val selectedState = state?.let { state ->
            selectedCountry.states.find {
                it.value.equals(state, true) || it.label.equals(state, true)
            }
        }
        return AXSAddress(
            line1 = jsonObject["line1"].asString,
            line2 = jsonObject.optString("line2") ?: "",
            state = selectedState,
            country = selectedCountry,
            city = jsonObject["city"].asString,
            postalCode = jsonObject.optString("zip") ?: "",
            name = jsonObject.optString("name"),
        )
    }
}
