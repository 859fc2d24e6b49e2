package com.belrelia.sdk.models

/** A country of the phone-number picker: ISO abbreviation, calling code and shown name. */
data class Country(
    val abbr: String,
    val phoneCode: Int,
    val displayName: String,
    val mainChoice: Boolean = false,
) {
    val name: String get() = displayName
}
