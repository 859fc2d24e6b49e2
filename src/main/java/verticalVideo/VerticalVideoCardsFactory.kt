/*
 * Registers three story view holder presets (F50, F51, F52) with the shared card factory, each for
 * both the Stories and Story content types. init has to run before the factory is asked for
 * holders with these preset names. Each registration's lambda builds its holder inside the parent
 * view carried by the factory's argument.
 */
package verticalVideo

import com.belravel.nba.mobile.home.cards.ContentType
import com.belravel.nba.mobile.home.recycler.CardsViewHolderFactory

import verticalVideo.viewholders.StoryF50ViewHolder
import verticalVideo.viewholders.StoryF51ViewHolder
import verticalVideo.viewholders.StoryF52ViewHolder

// Registers the Stories card presets with the CardsViewHolderFactory.
object VerticalVideoCardsFactory {
    const val VERTICAL_VIDEO_PRESET_F50 = "F50"
    const val VERTICAL_VIDEO_PRESET_F51 = "F51"
    const val VERTICAL_VIDEO_PRESET_F52 = "F52"

    /**
     * The three calls differ only in preset name and holder class. Adding another preset means
     * adding one more call with a matching constant.
     */
    fun init() {
        CardsViewHolderFactory.addPreset(
            listOf(
                ContentType.Stories,
                ContentType.Story
            ), VERTICAL_VIDEO_PRESET_F50, { StoryF50ViewHolder(it.parent) }
        )
        CardsViewHolderFactory.addPreset(
            listOf(
                ContentType.Stories,
                ContentType.Story
            ), VERTICAL_VIDEO_PRESET_F51, { StoryF51ViewHolder(it.parent) }
        )
        CardsViewHolderFactory.addPreset(
            listOf(
                ContentType.Stories,
                ContentType.Story
            ), VERTICAL_VIDEO_PRESET_F52, { StoryF52ViewHolder(it.parent) }
        )
    }
}
