/*
 * Pairs a media URL with an image kind that carries a public numeric code.
 */
package com.belrelia.sdk.shared.models

data class AXSMediaType(
    val url: String,
    val type: Type,
) {
    /**
     * Entry order does not follow code order: Background is 115 yet listed before Event at 17.
     */
    enum class Type(val code: Int) {
        Background(115),
        Event(17),
        FeaturedEvent(18),
        FeaturedSeries(26),
        Headliner(6),
        Performer(24),
        PerformerMain(7),
        SeriesLarge(84),
        Transportation(122),
        Venue(14),
        VenueSquare(60);
    }
}
