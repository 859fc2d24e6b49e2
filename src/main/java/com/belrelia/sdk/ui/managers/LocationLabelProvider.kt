/*
 * Builds a comma-separated location label whose parts and order depend on the device locale's
 * region. Null or blank parts are dropped.
 */
package com.belrelia.sdk.ui.managers

import androidx.compose.ui.text.intl.Locale

import com.belrelia.sdk.shared.models.AXSLocation

import org.koin.core.annotation.Factory

@Factory
class LocationLabelProvider() {
	operator fun invoke(location: AXSLocation): String {
		val currentLocale = Locale.current
		val items = when {
			// A Japanese region puts the state name first, falling back to the country when it is
			// blank.
			currentLocale.region == "JP" -> listOf(
				location.stateName.takeUnless { it.isNullOrBlank() } ?: location.country,
				location.city
			)

			// Example: for a GB device region and a US location, the label is city, state name,
			// country.
			currentLocale.region != location.countryCode && location.countryCode == "US" -> listOf(
				location.city,
				location.stateName,
				location.country
			)

			else -> listOf(
				location.city,
				location.takeIf { it.countryCode in COUNTRIES_WITH_STATES }?.state,
				location.country
			)
		}
		return items.filterNot { it.isNullOrBlank() }.joinToString()
	}

	companion object {
		private val COUNTRIES_WITH_STATES = listOf("US", "CA", "AU")
	}
}
