/*
 * Holds a fan club's link, title and description, none of which may be null.
 */
package com.belrelia.sdk.shared.models

data class AXSFanClub(
    val url: String,
    val title: String,
    val description: String,
)
