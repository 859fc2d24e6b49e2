/*
 * Supplies a key function that returns null for every fan club.
 */
package com.belrelia.sdk.events.ui.artist

import com.belrelia.sdk.shared.models.AXSFanClub

private inline fun fanClubsNoKey(): (AXSFanClub) -> Nothing? = { null }
