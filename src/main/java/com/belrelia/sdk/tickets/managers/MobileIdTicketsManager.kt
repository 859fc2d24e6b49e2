/*
 * Exposes a flow of mobile ID QR codes for one order, rebuilt whenever refresh is called or a
 * reloaded profile arrives. The barcode is generated for the profile's linked Flash user that
 * matches the order. If no user matches, it uses a user built from the order's own fields.
 */
package com.belrelia.sdk.tickets.managers

import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.shared.models.AXSOrder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import org.koin.core.annotation.Factory

@Factory
class MobileIdTicketsManager(
    private val barcodeManager: BarcodeManager,
    private val ordersManager: OrdersManager,
    private val profileManager: ProfileManager
) {
    /**
     * Its value is never read. Toggling it makes the StateFlow emit, because a StateFlow drops a
     * value equal to the current one.
     */
    private val _refresh = MutableStateFlow(false)
    private val _reloadedFlashData = MutableStateFlow<AXSUserProfile?>(null)

    fun barcode(orderId: String) =
        _refresh.combine(_reloadedFlashData) { _, reloadedFlashData ->
            ordersManager.getOrderById(orderId)?.let {
                barcodeManager.generateMobileIdQR(getMatchingFlashUser(it, reloadedFlashData) ?: return@combine null)
            }
        }

    fun refresh() {
        _refresh.update { !it }
    }

    suspend fun reloadBarcodes() {
        // Only a successful reload replaces the stored profile, so a failure leaves the previous
        // barcode source in place.
        profileManager.reloadUserProfile().execute()
            .onSuccess { profile -> _reloadedFlashData.update { profile } }
    }

    private fun getMatchingFlashUser(
        order: AXSOrder,
        refreshedProfile: AXSUserProfile?
    ) = refreshedProfile?.linkedFlashUsers?.firstOrNull {
        // A match needs both region and memberId to be equal; otherwise a missing memberId or
        // mobileId defaults to 0.
        it.region == order.region && it.memberId == order.memberId
    } ?: AXSFlashUser(
        order.memberId ?: 0,
        order.mobileId ?: 0,
        order.region,
        order.regionId
    )
}
