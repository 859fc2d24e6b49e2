/*
 * Renders the fan club at index as a FanClubCard and forwards visit to it. visit is noinline so it
 * can be passed on as a value.
 */
package com.belrelia.sdk.events.ui.artist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.belrelia.sdk.shared.models.AXSFanClub

@Composable
private inline fun LazyItemScope.fanClubsItemContent(
    items: List<AXSFanClub>,
    noinline visit: (PartnerDetailsDirections.() -> Unit) -> Unit,
    index: Int,
) {
    FanClubCard(fanClub = items[index], visit = visit)
}
