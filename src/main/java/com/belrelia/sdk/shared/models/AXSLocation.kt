/*
 * Serializable location record whose fields all default, so any may be missing, with a label
 * computed from city, state and country.
 */
package com.belrelia.sdk.shared.models

import kotlinx.serialization.Serializable

@Serializable
data class AXSLocation(
    val id: Long = 0,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val country: String? = null,
    val countryCode: String? = null,
    val state: String? = null,
    val stateName: String? = null,
    val city: String? = null,
    val address: String? = null,
    val addressLine: String? = null,
    val postalCode: String? = null,
) {
    // City and state joined, followed by the country when no state is set.
    val label: String
        get() {
            // A blank state still beats stateName, then the filter drops it, so stateName is not
            // used.
            val stateOrCountry = state ?: stateName
            val left = listOf(city, stateOrCountry)
                .filter { !it.isNullOrBlank() }
                .joinToString(", ")
            // This checks state alone, so city "Akron", stateName "Ohio" and country "US" give
            // "Akron, Ohio, US".
            val countryPart = if (state.isNullOrBlank()) country else null
            // If every part is blank, the label is an empty string.
            return listOf(left, countryPart)
                .filter { !it.isNullOrBlank() }
                .joinToString(", ")
        }
}
