package com.belrelia.sdk.shared.models

data class AXSPhoneNumber(val countryCode: Int, val phoneNumber: String) {
    /** Reformats phone number if necessary and returns as a string. */
    override fun toString(): String {
        return if (phoneNumber.startsWith("+")) phoneNumber // Value already contains the country code.
        else if (phoneNumber.isNotBlank() && countryCode > 0) "+$countryCode$phoneNumber" // Prefix with a country code.
        else if (phoneNumber.isNotBlank()) "+$phoneNumber" // No country code set.
        else ""
    }

    /**
     * Unlike toString, this adds no "+" and no checks: countryCode 0 still gives "0123" for "123".
     */
    fun toFullNumber(): String {
        return "$countryCode$phoneNumber"
    }
}
