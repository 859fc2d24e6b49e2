/*
 * Produces offline barcode data for the signed-in user, recomputed on each profile or barcode
 * change and on each timer tick. Nothing is emitted until a non-null profile arrives.
 */
package com.belrelia.sdk.tickets.ui.reducers

import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.tickets.managers.BrandingManager
import com.belrelia.sdk.tickets.managers.MobileIdUserManager
import com.belrelia.sdk.tickets.ui.YourEventsContract
import com.belrelia.sdk.ui.tools.CoroutineFlowTimer
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import org.koin.core.annotation.Factory

@Factory
internal class OfflineBarcodeReducer(
    profileManager: ProfileManager,
    brandingManager: BrandingManager,
    mobileIdManager: MobileIdUserManager,
    barcodeTimer: CoroutineFlowTimer
) {
    companion object {
        private val BARCODE_TIMER_REFRESH_PERIOD = 1.minutes
    }

    init {
        // Set here, ahead of the offlineBarcodeData initialiser below, which calls launch() on the
        // same timer.
        barcodeTimer.tickTime = BARCODE_TIMER_REFRESH_PERIOD
    }

    /**
     * Branding is enabled when any linked user's region requires it, so an empty linked-user list
     * gives false; the timer value itself is unused and only forces a fresh emission.
     */
    val offlineBarcodeData = combine(
        profileManager.profileFlow.filterNotNull(),
        mobileIdManager.barcodes,
        barcodeTimer.launch()
    ) { profile, barcodes, _ ->
        val brandingVisible = profile.linkedFlashUsers.any { user ->
            brandingManager.isAxsBrandingRequired(user.region)
        }
        YourEventsContract.OfflineBarcode(
            brandingEnabled = brandingVisible,
            userBarcodes = barcodes,
            name = profileManager.getFullUserName() ?: ""
        )
    }
}
