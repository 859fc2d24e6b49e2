/*
 * Adapts a per-artist content-type function to an index lookup over items; an index outside items
 * throws.
 */
package com.belrelia.sdk.events.ui.artist

import com.belrelia.sdk.shared.models.AXSArtist

private fun similarArtistsContentTypeOf(
    items: List<AXSArtist>,
    contentType: (AXSArtist) -> Any?,
): (Int) -> Any? =
    { index -> contentType(items[index]) }
