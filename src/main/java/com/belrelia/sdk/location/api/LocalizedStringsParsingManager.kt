/*
 * Picks one string from a JSON object of locale-keyed translations, trying progressively looser
 * matches against the device locale. Keys are parsed into language and country pairs, and each
 * pass of the fallback chain scans them in the object's order.
 */
package com.belrelia.sdk.location.api

import com.google.gson.JsonObject
import java.util.Locale
import org.koin.core.annotation.Factory

@Factory
internal class LocalizedStringsParsingManager {
    private data class LocaleData(
        val language: String,
        val country: String
    )

    fun parseLocalizedString(
        json: JsonObject,
        fallbackCountryCode: String? = null
    ): String? {
        val current = Locale.getDefault()
        val currentCountry = current.country.lowercase()
        val currentLanguage = current.language.lowercase()
        // Keys look like "language-country"
        val values = json.entrySet().map { (key, element) ->
            val keys = key.split("-")
            val locale = LocaleData(
                keys.first().lowercase(),
                keys.last().lowercase()
            )
            locale to if (element.isJsonNull) null else element.asString
        }

        /**
         * Example: with a device locale of fr-CA and keys "fr-fr" and "en-us", there is no exact
         * match, so the language pass returns the "fr-fr" value.
         */
        return getMatchingBy(values) { it.country == currentCountry && it.language == currentLanguage }
            ?: getMatchingBy(values) { it.language == currentLanguage }
            ?: getMatchingBy(values) { it.country == currentCountry }
            ?: getMatchingBy(values) { it.country == fallbackCountryCode }
            ?: getMatchingBy(values) { it.country == "us" && it.language == "en" }
            ?: values.firstNotNullOfOrNull { it.second }
    }

    /**
     * Returns the first non-blank value whose locale satisfies the predicate, or null.
     */
    private fun getMatchingBy(
        values: List<Pair<LocaleData, String?>>,
        predicate: (LocaleData) -> Boolean
    ): String? =
        values.filter { predicate(it.first) }
            .filter { !it.second.isNullOrBlank() }
            .firstOrNull()?.second
}
