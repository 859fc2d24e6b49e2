/*
 * Renders the bio block for an artist that has already loaded, passing the team and sports flags
 * from the given State objects and a genre label collected from the contract state. Opening the
 * full bio is passed through unchanged. A link tap calls navigate with a directions block that
 * builds the url route for the tapped link. All state comes from the constructor, so the caller
 * owns it and this class only reads it.
 */
package com.belrelia.sdk.events.ui.artist

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.shared.models.AXSArtist
import com.belrelia.sdk.ui.base.AxsLoadable
import com.belrelia.sdk.ui.navigation.AxsNavHostController

/**
 * Artist bio content. Renders the [ArtistBio] block; link taps navigate to
 * the tapped URL.
 */
internal class ArtistBioContent(
    private val state: ArtistDetailsContract.State,
    private val artistState: AxsLoadable.Loaded<AXSArtist>,
    private val openFullBio: () -> Unit,
    private val navigate: (block: ArtistDetailsDirections.() -> (AxsNavHostController) -> Unit) -> Unit,
    private val isTeam: State<Boolean>,
    private val isSports: State<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // The genre label starts as null until the flow emits, so the bio's first frame renders
        // without a genre label.
        val genreLabel by state.genreLabel.collectAsState(initial = null)
        // Reading isTeam.value and isSports.value here subscribes this composable to both states,
        // so flipping either one recomposes the bio. onUrl is remembered with navigate as its key,
        // so it stays the same lambda instance across recompositions until navigate changes.
        ArtistBio(
            artist = artistState.data,
            isTeam = isTeam.value,
            isSports = isSports.value,
            genreLabel = genreLabel,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 40.dp),
            openFullBio = openFullBio,
            onUrl = remember(navigate) {
                { link: String -> navigate { url(link) } }
            },
        )
    }
}
