/*
 * Wraps a map from string keys to CountryData settings.
 */
package com.belrelia.sdk.regions.api

data class CountriesData (
    val countries: Map<String, CountryData>
)
