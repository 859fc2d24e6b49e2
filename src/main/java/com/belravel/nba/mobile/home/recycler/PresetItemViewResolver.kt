package com.belravel.nba.mobile.home.recycler

import com.belravel.nba.mobile.home.cards.ContentType
import com.belravel.nba.mobile.util.config.Config

/**
 * What the card presets resolve by: the league a card's items belong to, and which content types
 * are custom carousels (cards that draw every item of their data in their own scrolling row, so
 * their data is never cut to the card's item count).
 */
object PresetItemViewResolver {

    private val customCarouselTypes = setOf(
        ContentType.Stories,
        ContentType.RosterList,
        ContentType.PlayerStatsList,
        ContentType.SelfSegmentationList,
        ContentType.GamePlaysList
    )

    @JvmStatic
    fun isCustomCarousel(contentType: ContentType): Boolean = contentType in customCarouselTypes

    enum class League {
        NBA,
        NFL,
        OTHER;

        companion object {
            /**
             * The league a league name stands for, in any case ("nba", "WNBA" and "G League"
             * style names of the basketball family are NBA); without a name, the app's own league.
             */
            @JvmStatic
            @JvmOverloads
            fun getLeague(league: String? = null): League {
                if (league.isNullOrEmpty()) {
                    return when {
                        Config.isNBAApp() || Config.isNBADLeagueApp() || Config.isWNBAApp() -> NBA
                        Config.isNFLApp() -> NFL
                        else -> OTHER
                    }
                }
                return when (league.uppercase().replace(" ", "")) {
                    "NBA", "WNBA", "DLEAGUE", "GLEAGUE", "NBADL" -> NBA
                    "NFL" -> NFL
                    else -> OTHER
                }
            }
        }
    }
}
