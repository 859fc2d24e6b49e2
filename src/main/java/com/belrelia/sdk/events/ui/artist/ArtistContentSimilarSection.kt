/*
 * Reads the current similar-artists list from the state and hands it to SimilarArtists, with a
 * selection callback that turns each chosen artist into a navigate call built from artist.
 */
package com.belrelia.sdk.events.ui.artist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.belrelia.sdk.shared.models.AXSArtist
import com.belrelia.sdk.ui.navigation.AxsNavHostController

@Composable
private fun ArtistContentSimilarSection(navigate: (ArtistDetailsDirections.() -> (AxsNavHostController) -> Unit) -> Unit, similarArtists: State<List<AXSArtist>>) {
    val artists = similarArtists.value
    // Keyed on navigate, so this callback keeps its identity between compositions and is rebuilt
    // only when navigate changes.
    val onArtistSelected = remember(navigate) { { artist: AXSArtist -> navigate { artist(artist) } } }
    SimilarArtists(artists = artists, onArtistSelected = onArtistSelected)
}
