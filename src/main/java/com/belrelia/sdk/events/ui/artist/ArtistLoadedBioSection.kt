/*
 * Chooses between the artist page and the bio modal based on bioVisible. Each branch gets a
 * callback that writes the shared fullBioVisible flag: the page can open the modal, and the modal
 * can close it. The branch itself reads only the plain bioVisible value, never fullBioVisible
 * directly.
 */
package com.belrelia.sdk.events.ui.artist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.belrelia.sdk.shared.models.AXSArtist
import com.belrelia.sdk.ui.base.AxsLoadable
import com.belrelia.sdk.ui.navigation.AxsNavHostController

@Composable
internal fun ArtistLoadedBioSection(
    state: ArtistDetailsContract.State,
    artistState: AxsLoadable.Loaded<AXSArtist>,
    sendEvent: (ArtistDetailsContract.Event) -> Unit,
    navigate: (ArtistDetailsDirections.() -> (AxsNavHostController) -> Unit) -> Unit,
    share: (String) -> Unit,
    fullBioVisible: MutableState<Boolean>,
    bioVisible: Boolean,
) {
    if (!bioVisible) {
        // This remember has no key, so the same lambda is kept for as long as this branch stays in
        // the composition, and it sets the shared flag to true.
        val onModal = remember { { fullBioVisible.value = true } }
        ArtistContent(
            state = state,
            artistState = artistState,
            sendEvent = sendEvent,
            navigate = navigate,
            share = share,
            onModal = onModal,
        )
    } else {
        // Sets the flag back to false; the modal takes the artist straight from the loaded state's
        // data.
        val onUp = remember { { fullBioVisible.value = false } }
        ArtistBioModal(artist = artistState.data, onUp = onUp)
    }
}
