/*
 * Builds the navigation actions for the artist details screen. Each method wraps a single navigate
 * call in navDirection, so the screen can pass the result to its navigator instead of navigating
 * directly.
 */
package com.belrelia.sdk.events.ui.artist

import com.belrelia.sdk.auth.AXSAuthUI
import com.belrelia.sdk.auth.ui.Target
import com.belrelia.sdk.events.AXSEventsUI
import com.belrelia.sdk.shared.models.AXSArtist
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.ui.navigation.NavDirections
import org.koin.core.annotation.Factory

@Factory
class ArtistDetailsDirections : NavDirections() {

    fun event(event: AXSEvent) = navDirection {
        navigate(AXSEventsUI.EventDetails(event.id))
    }

    fun artist(artist: AXSArtist) = navDirection {
        navigate(AXSEventsUI.ArtistDetails(artist.id))
    }

    /**
     * Opens the auth entry flow with the sign-up target already chosen.
     */
    fun signUp() = navDirection {
        navigate(AXSAuthUI.AuthEntry(Target.SignUp))
    }
}
