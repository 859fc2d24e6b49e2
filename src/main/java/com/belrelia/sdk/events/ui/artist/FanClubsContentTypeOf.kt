/*
 * Adapts a per-fan-club content-type function to an index lookup over items; an index outside
 * items throws.
 */
package com.belrelia.sdk.events.ui.artist

import com.belrelia.sdk.shared.models.AXSFanClub

private fun fanClubsContentTypeOf(
    items: List<AXSFanClub>,
    contentType: (AXSFanClub) -> Any?,
): (Int) -> Any? =
    { index -> contentType(items[index]) }
