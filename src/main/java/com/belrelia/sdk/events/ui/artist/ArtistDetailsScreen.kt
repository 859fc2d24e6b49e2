/*
 * Shows artist details by collecting the view model's state and passing it to UI along with
 * callbacks. Events go to setEvent, navigation functions are applied to ArtistDetailsDirections
 * before they reach the navigator, and share requests launch a share intent.
 */
package com.belrelia.sdk.events.ui.artist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.localNavigator
import com.belrelia.sdk.ui.utils.launchShareIntent
import org.koin.compose.currentKoinScope

internal object ArtistDetailsScreen : AxsScreen<ArtistDetailsViewModel> {

    @Composable
    override fun Show(model: ArtistDetailsViewModel) {
        val state by model.state.collectAsState()
        val navigator = localNavigator.current
        val context = LocalContext.current

        val scope = currentKoinScope()
        // Keying remember on the Koin scope fetches the directions once per scope rather than on
        // every recomposition.
        val directions = remember(scope) { scope.get<ArtistDetailsDirections>() }

        UI(
            state = state,
            onEvent = model::setEvent,
            sendNavAction = { navigator(it(directions)) },
            shareIntent = { context.launchShareIntent(it) }
        )
    }
}
