/*
 * Suspend action that reports a screen view to AnalyticsTracker for the transfer-claim entry
 * screen.
 */
package com.belrelia.sdk.auth.legacy.navigation

import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.auth.legacy.AXSAuthLegacyUI
import kotlinx.coroutines.CoroutineScope

class TrackTransferClaimEntryScreen(
    private val analytics: AnalyticsTracker,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The tracked name is the class's simple name, so renaming TransferClaimEntry changes it.
        analytics.trackScreenView(AXSAuthLegacyUI.TransferClaimEntry::class.simpleName)
    }
}
