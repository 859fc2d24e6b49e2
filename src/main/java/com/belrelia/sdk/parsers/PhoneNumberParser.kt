/*
 * Validates a phone number, strips formatting, and splits it into a country calling code and the
 * remaining digits, falling back to the default locale's country.
 */
package com.belrelia.sdk.parsers

import com.belrelia.sdk.models.Country
import com.belrelia.sdk.shared.models.AXSPhoneNumber
import java.util.Locale

class PhoneNumberParser(
    private val countries: List<Country>,
    private val validator: PhoneNumberValidator,
) {
    fun parse(number: String, requireFullFormat: Boolean = true): AXSPhoneNumber? {
        // Invalid input returns null before any cleanup.
        if (validator.isPhoneNumberValid(number).not()) return null

        val cleaned = number
            .replace("(", "")
            .replace(")", "")
            .replace("-", "")
            .replace(" ", "")

        // When a full format is required, only plus-prefixed numbers try code matching; otherwise
        // the fallback pairs the locale country's code with the whole cleaned string, plus sign
        // included.
        if (!requireFullFormat || cleaned.startsWith("+")) {
            val num = cleaned.replace("+", "")
            // Descending numeric order tries longer codes first: with codes 1 and 1242,
            // "12425551234" matches 1242, leaving "5551234".
            countries
                .sortedByDescending { it.phoneCode }
                .firstOrNull { num.startsWith(it.phoneCode.toString()) }
                ?.let { country ->
                    return AXSPhoneNumber(
                        country.phoneCode,
                        num.replaceFirst(country.phoneCode.toString(), ""),
                    )
                }
        }
        // Fall back to the country of the default locale
        countries.firstOrNull { it.abbr.equals(Locale.getDefault().country, ignoreCase = true) }
            ?.let { return AXSPhoneNumber(it.phoneCode, cleaned) }

        // Reached when no code matched and no country matches the default locale's region.
        return null
    }
}
