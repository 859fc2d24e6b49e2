/*
 * Turns a per-artist key function into a key lookup by index over items.
 */
package com.belrelia.sdk.events.ui.artist

import com.belrelia.sdk.shared.models.AXSArtist

private fun similarArtistsKeyOf(
    items: List<AXSArtist>,
    key: (AXSArtist) -> Any,
): (Int) -> Any =
    { index -> key(items[index]) }
