/*
 * Holds venue data and derives a display label and the first venue-square image URL.
 */
package com.belrelia.sdk.shared.models

data class AXSVenue(
    val id: String? = null,
    val title: String = "",
    val images: List<AXSMediaType>? = null,
    val location: AXSLocation? = null,
    val url: String? = null,
    val phoneNumber: String? = null,
    val venueUrl: String? = url,
    val venueSafetyUrl: String? = null,
    val upcomingEventsCount: Int = 0,
    val safetyBadges: List<AXSSafetyIcon> = listOf(),
    val timezone: String? = null
) {
    val label: String
        get() {
            // Skips a null or blank part, so title "Hall" with location label "Paris" gives "Hall,
            // Paris" and a blank title gives just "Paris".
            return listOf(title, location?.label).filter { !it.isNullOrBlank() }.joinToString()
        }

    val imageUrl: String?
        get() {
            return images?.firstOrNull { it.type == AXSMediaType.Type.VenueSquare }?.url
        }
}
