/*
 * Pairs a primary match group with an optional additional group, each holding items and a total.
 */
package com.belrelia.sdk.events.api.search

data class AXSSearchResult<T>(
    val matches: Group<T>?,
    val additionalMatches: Group<T>? = null
) {

    data class Group<T>(
        val data: List<T>,
        val total: Int
    )

    constructor(data: List<T>, total: Int) : this(Group(data, total))

}
