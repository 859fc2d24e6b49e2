/*
 * Renders the artist at index as a clickable ArtistCard that reports that artist to onSelected.
 * onSelected is noinline because it is captured inside a remembered lambda.
 */
package com.belrelia.sdk.events.ui.artist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.belrelia.sdk.events.ui.shared.ArtistCard
import com.belrelia.sdk.shared.models.AXSArtist

@Composable
private inline fun LazyItemScope.similarArtistsItemContent(
    items: List<AXSArtist>,
    noinline onSelected: (AXSArtist) -> Unit,
    index: Int,
) {
    val artist = items[index]
    // Keyed on both onSelected and artist, so the click lambda is rebuilt when either changes and
    // never reports an old artist for a reused index.
    val onClick = remember(onSelected, artist) { { onSelected(artist) } }
    ArtistCard(
        artist = artist,
        modifier = Modifier.clickable(onClick = onClick),
    )
}
