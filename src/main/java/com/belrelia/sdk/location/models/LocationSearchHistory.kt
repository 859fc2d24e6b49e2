/*
 * A mutable list of search history entries that can start empty or as a copy of an existing list.
 */
package com.belrelia.sdk.location.models

internal class LocationSearchHistory : ArrayList<LocationSearchHistoryItem> {
    constructor()
    constructor(c: List<LocationSearchHistoryItem>) : super(c)
}
