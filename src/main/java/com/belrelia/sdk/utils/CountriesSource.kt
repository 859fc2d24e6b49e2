/*
 * Describes a country catalogue: the full list, a default, lookups by phone code or abbreviation,
 * and phone parsing that may yield null.
 */
package com.belrelia.sdk.utils

import com.belrelia.sdk.models.Country
import com.belrelia.sdk.shared.models.AXSPhoneNumber

interface CountriesSource {
    fun getCountries(): List<Country>
    fun getDefaultCountry(): Country
    fun getByPhoneCode(code: Int): Country
    fun getByAbbreviation(abbreviation: String): Country
    fun parsePhoneNumber(number: String, requireFullFormat: Boolean = true): AXSPhoneNumber?

}
