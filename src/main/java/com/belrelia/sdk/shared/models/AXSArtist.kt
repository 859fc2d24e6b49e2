package com.belrelia.sdk.shared.models

/**
 * Data class containing the information of network Artists
 */

data class AXSArtist(
    val id: String,
    val name: String,
    val bio: String? = null,
    val url: String?,
    val images: List<AXSMediaType> = emptyList(),
    val country: String? = null,
    val city: String? = null,
    val state: String? = null,
    val category: AXSEventCategory,
    val minorCategory: AXSMinorCategory? = null,
    val upcomingEventsCount: Int = 0,
    val fanclubs: List<AXSFanClub> = emptyList(),
    val links: List<AXSMediaLink> = emptyList()
) {
    // For a sports team , it returns true
    fun isTeam(): Boolean {
        // True only for Sports with a team minor category; a null minorCategory gives false.
        return category == AXSEventCategory.Sports && minorCategory?.isTeam == true
    }

    // If the Artist object has a PERFORMER type image, its url is returned, else the url of the first image
    fun getThumbnailUrl(): String? {
        // Null when images is empty; a Performer image wins even if it is not first.
        return (images.firstOrNull { it.type == AXSMediaType.Type.Performer } ?: images.firstOrNull())?.url
    }
}
