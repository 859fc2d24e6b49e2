/*
 * Supplies drawable resource ids for placeholder images. Events, venues and the no-argument
 * overload all get the one event placeholder, while each artist gets one of six colored
 * placeholders chosen from its id.
 */
package com.belrelia.sdk.events.managers

import com.belrelia.sdk.events.R
import com.belrelia.sdk.shared.models.AXSArtist
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.ui.providers.DefaultImageManager
import org.koin.core.annotation.Factory

@Factory
class DefaultImageResourceManager : DefaultImageManager() {
    override fun getDefaultImage(): Int? {
        return R.drawable.img_event_placeholder
    }

    override fun getDefaultImage(event: AXSEvent): Int {
        return R.drawable.img_event_placeholder
    }

    override fun getDefaultImage(venue: AXSVenue): Int {
        return R.drawable.img_event_placeholder
    }

    override fun getDefaultImage(artist: AXSArtist): Int {
        // mod, unlike %, keeps the index in 0..5 even for a negative hash, and an equal id always
        // picks the same color; for example, a hash of -7 mod 6 gives 5, which is blue.
        return PLACEHOLDERS[artist.id.hashCode().mod(PLACEHOLDERS.size)]
    }

    companion object {
        private val PLACEHOLDERS = listOf(
            R.drawable.img_default_placeholder_green,
            R.drawable.img_default_placeholder_purple,
            R.drawable.img_default_placeholder_yellow,
            R.drawable.img_default_placeholder_red,
            R.drawable.img_default_placeholder_violet,
            R.drawable.img_default_placeholder_blue,
        )
    }
}
