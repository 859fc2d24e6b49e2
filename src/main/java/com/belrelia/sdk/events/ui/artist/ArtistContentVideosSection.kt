/*
 * Reads the current video list from the state and passes it to Videos, with a callback that turns
 * a selected URL into a navigate call built from url.
 */
package com.belrelia.sdk.events.ui.artist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.belrelia.sdk.ui.navigation.AxsNavHostController

@Composable
internal fun ArtistContentVideosSection(navigate: (ArtistDetailsDirections.() -> (AxsNavHostController) -> Unit) -> Unit, videoLinks: State<List<ArtistDetailsContract.VideoInfo>>) {
    val videos = videoLinks.value
    // Remembered against navigate, so the lambda is recreated only when navigate changes.
    val onVideoSelected = remember(navigate) { { url: String -> navigate { url(url) } } }
    Videos(videos = videos, onVideoSelected = onVideoSelected)
}
