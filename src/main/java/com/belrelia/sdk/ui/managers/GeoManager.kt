/*
 * Looks up countries from a local list that is loaded once, on first access of countries. Lookups
 * match by country code, or by name or code, ignoring case. State names are resolved within the
 * default country.
 */
package com.belrelia.sdk.ui.managers

import com.belrelia.sdk.managers.BaseManager
import com.belrelia.sdk.shared.models.AXSCountry
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.ui.source.LocalCountriesSource

import java.util.Locale

import org.koin.core.annotation.Factory

@Factory
class GeoManager(
	private val countriesSource: LocalCountriesSource,
) : BaseManager() {

	val countries: List<AXSCountry> by lazy { countriesSource.getCountries() }

	/**
	 * Throws if no loaded country's code matches AXSRegionData.US, ignoring case.
	 */
	val default: AXSCountry get() = getByRegion(AXSRegionData.US)!!

	fun getByRegion(region: AXSRegionData): AXSCountry? {
		return countries.find { it.code.equals(region.countryCode, ignoreCase = true) }
	}

	fun getDisplayCountry(region: AXSRegionData): String {
		return Locale("", region.countryCode).displayCountry
	}

	fun findCountry(country: String): AXSCountry? {
		return countries.find { it.value.equals(country, ignoreCase = true) || it.code.equals(country, ignoreCase = true) }
	}

	fun getFullStateName(stateAbbreviation: String): String? {
		// Matching on the abbreviation is exact and case-sensitive, unlike the country lookups.
		return default.states.find { it.value == stateAbbreviation }?.label
	}


}
