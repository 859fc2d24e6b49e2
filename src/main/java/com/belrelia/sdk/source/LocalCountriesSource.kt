/*
 * Loads the country list from a string-array resource once and answers lookups against it, with
 * Koin's @Single sharing one instance. Lookups by phone code or abbreviation fall back to the US
 * entry when nothing matches, and phone parsing goes to a parser built over the same list.
 */
package com.belrelia.sdk.source

import android.content.Context
import com.belrelia.sdk.base.internal.R
import com.belrelia.sdk.models.Country
import com.belrelia.sdk.parsers.PhoneNumberParser
import com.belrelia.sdk.parsers.PhoneNumberValidator
import com.belrelia.sdk.utils.CountriesSource
import java.util.Locale
import org.koin.core.annotation.Single

@Single
internal class LocalCountriesSource(context: Context) : CountriesSource {
    /**
     * Each entry is pipe-separated: abbreviation, phone code, display name, and an optional fourth
     * field whose mere presence marks a main choice. A non-numeric code or fewer than three fields
     * throws during construction.
     */
    private val countries =
        context.resources.getStringArray(R.array.axs_countries)
            .map { it.split("|") }
            .map {
                Country(
                    abbr = it[CountryParams.ABBR],
                    phoneCode = it[CountryParams.NUMBER].toInt(),
                    displayName = it[CountryParams.DISPLAY_NAME],
                    mainChoice = it.getOrNull(CountryParams.MAIN_CHOICE) != null,
                )
            }
    /**
     * Declared after countries because it reads them through getCountries() during construction.
     */
    private val parser = PhoneNumberParser(getCountries(), PhoneNumberValidator())

    override fun getCountries() = countries
    /**
     * Throws if the list holds no US entry.
     */
    override fun getDefaultCountry() = countries.first { it.abbr == "US" }
    override fun getByPhoneCode(code: Int) =
        getByPredicate { it.phoneCode == code } ?: getDefaultCountry()

    override fun getByAbbreviation(abbreviation: String) =
        getByPredicate { it.abbr.equals(abbreviation, true) } ?: getDefaultCountry()

    override fun parsePhoneNumber(number: String, requireFullFormat: Boolean) =
        parser.parse(number, requireFullFormat)

    /**
     * Among matches, the entry whose abbreviation equals the default locale's country wins, then
     * the first main choice, then the first match. Null means no match at all.
     */
    private fun getByPredicate(predicate: (country: Country) -> Boolean): Country? {
        val availableCountries = getCountries().filter(predicate)
        // try to get preferred country
        val countryInLocale =
            availableCountries.firstOrNull { it.abbr.equals(Locale.getDefault().country, true) }
        if (countryInLocale != null) return countryInLocale
        // try to get main choice country
        return availableCountries.firstOrNull { it.mainChoice }
            ?: availableCountries.firstOrNull()
    }

    private object CountryParams {
        const val ABBR = 0
        const val NUMBER = 1
        const val DISPLAY_NAME = 2
        const val MAIN_CHOICE = 3
    }
}
