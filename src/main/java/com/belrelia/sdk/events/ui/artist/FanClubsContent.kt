/*
 * Shows the loaded artist's fan clubs and turns a tap into navigation to the url route built from
 * that club's url. The click handler is remembered with navigate as its key, so it is one stable
 * instance across recompositions.
 */
package com.belrelia.sdk.events.ui.artist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.belrelia.sdk.shared.models.AXSArtist
import com.belrelia.sdk.shared.models.AXSFanClub
import com.belrelia.sdk.ui.base.AxsLoadable
import com.belrelia.sdk.ui.navigation.AxsNavHostController

/**
 * Fan clubs content. Renders the [FanClubs] block; tapping a fan club
 * navigates to its URL.
 */
internal class FanClubsContent(
    private val artistState: AxsLoadable.Loaded<AXSArtist>,
    private val navigate: (block: ArtistDetailsDirections.() -> (AxsNavHostController) -> Unit) -> Unit,
) {
    @Composable
    operator fun invoke() {
        FanClubs(
            fanclubs = artistState.data.fanclubs,
            onClick = remember(navigate) {
                { fanClub: AXSFanClub -> navigate { url(fanClub.url) } }
            },
        )
    }
}
