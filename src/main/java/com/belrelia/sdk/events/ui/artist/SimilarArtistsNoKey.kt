/*
 * Supplies a key function that returns null for every artist.
 */
package com.belrelia.sdk.events.ui.artist

import com.belrelia.sdk.shared.models.AXSArtist

private inline fun similarArtistsNoKey(): (AXSArtist) -> Nothing? = { null }
