package com.belrelia.sdk.location.ui

import com.belrelia.sdk.shared.models.AXSLocation

/** Which list of the picker a location was chosen from, with that list. */
sealed class LocationType {
    data class Searched(val query: String) : LocationType()
    data class Recent(val locations: List<AXSLocation>) : LocationType()
    data class Recommended(val locations: List<AXSLocation>) : LocationType()
}

/** The list the picker shows under its search field. */
internal enum class ResultsMode { Searched, Recent, Recommended }
