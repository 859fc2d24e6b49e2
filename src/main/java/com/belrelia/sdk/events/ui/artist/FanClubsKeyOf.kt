/*
 * Turns a per-fan-club key function into a key lookup by index over items.
 */
package com.belrelia.sdk.events.ui.artist

import com.belrelia.sdk.shared.models.AXSFanClub

private fun fanClubsKeyOf(
    items: List<AXSFanClub>,
    key: (AXSFanClub) -> Any,
): (Int) -> Any =
    { index -> key(items[index]) }
