package com.belrelia.sdk.tickets.managers

import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.shared.models.AXSRegionData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import org.koin.core.annotation.Single

/**
 * Single instance. barcodes is rebuilt whenever the profile emits or the refresh flag flips, so
 * covid agreement state is reread without a profile change.
 */
@Single
internal class MobileIdUserManager(
    private val profileManager: ProfileManager,
    barcodeManager: BarcodeManager,
    private val covidManager: AccountCovidManager
) {
    // region Barcode data

    private val _refresh = MutableStateFlow(false)

    /**
     * Emits null when there is no profile or no linked users. A null QR from generateMobileIdQR
     * throws NullPointerException at !! and ends the flow.
     */
    val barcodes: Flow<List<FlashUserBarcode>?> =
        combine(profileManager.profileFlow, _refresh) { profile, _ ->
            profile?.linkedFlashUsers
                ?.sortedByRegion()
                ?.map { user ->
                    FlashUserBarcode(
                        user = user,
                        covidAgreementRequired = covidManager.shouldShowCovidAgreement(user),
                        barcode = barcodeManager.generateMobileIdQR(user)!!
                    )
                }
        }

    /**
     * Refreshing after the save makes showCovidAgreement be recomputed for every user.
     */
    fun saveCovidAgreement(user: AXSFlashUser) =
        covidManager.saveCovidAgreement(user).also { refresh() }

    // Toggles the refresh flag so that the barcodes are rebuilt
    fun refresh() = _refresh.update { !it }

    // endregion

    // region Profile data

    suspend fun reloadBarcodes() {
        profileManager.reloadUserProfile().execute()
        // A StateFlow only emits on a changed value, so the toggle is what guarantees a rebuild
        // after the reload.
        refresh()
    }

    // endregion

    // region Regional user ordering

    /**
     * The order of barcodes should depend on the current region of the user.
     * When the current region of the user matches the users region of the barcode, that should always be displayed
     * on top, and the other barcodes displayed below.
     */
    private fun List<AXSFlashUser>.sortedByRegion() =
        sortedWith { s1, s2 ->
            val currentRegionId = AXSRegionData.current
            // Users in the current region go first, and the rest are ordered by regionId. For
            // example, with current region 2, regions 3, 2, 1 become 2, 1, 3. Ties keep their
            // order because sortedWith is stable.
            when {
                // Move barcodes which match the current region to the start of the list
                s1.region == currentRegionId && s2.region != currentRegionId -> -1
                s1.region != currentRegionId && s2.region == currentRegionId -> 1

                // Sort remaining barcodes by region ID
                else -> s1.region.regionId.compareTo(s2.region.regionId)
            }
        }

    // endregion
}
