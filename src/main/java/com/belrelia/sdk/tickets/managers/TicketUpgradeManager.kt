package com.belrelia.sdk.tickets.managers

import com.belrelia.sdk.events.managers.OfferManager
import com.belrelia.sdk.features.FeatureFlag
import com.belrelia.sdk.features.FeatureFlagManager
import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.managers.BaseManager
import com.belrelia.sdk.managers.UrlManager
import com.belrelia.sdk.shared.models.AXSEventTicketingStatus
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.tickets.api.tickets.TicketsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import org.koin.core.annotation.Single

/**
 * TrueUpgrade feature data is read as a set of regions. Missing data means no region qualifies,
 * and data that isn't a Set throws ClassCastException at the cast. upgradeOrders re-filters
 * whenever the flag state changes, not only when orders change.
 */
@Single
internal class TicketUpgradeManager(
    ordersManager: OrdersManager,
    private val featureFlagManager: FeatureFlagManager,
    private val ticketsRepository: TicketsRepository,
    private val offerManager: OfferManager,
    private val urlManager: UrlManager
) : BaseManager() {

    // region TrueUpgrade

    fun getTrueUpgradeUrl(order: AXSOrder): AXSPendingResult<String> = AXSPendingResult {
        // Get context ID for the order and check if TrueUpgrade is supported for its region
        val contextId = order.contextId
            .takeIf {
                (featureFlagManager.getFeatureData(FeatureFlag.TrueUpgrade::class) as Set<*>?)
                    ?.contains(order.region) == true
            }
            ?: return@AXSPendingResult Result.failure(Throwable())

        // Determine which ticket from the order is eligible for upgrade
        val (upgradeTicket, upgradeOfferId) = order.tickets
            .filter { it.status == AXSTicket.Status.Available }
            .mapNotNull { it to (it.upgradeOfferId ?: return@mapNotNull null) }
            .firstOrNull() ?: return@AXSPendingResult Result.failure(Throwable())

        // This is reached only for a listed region with an available ticket carrying an upgrade offer.
        // Otherwise a bare Throwable failure is returned. The first such available ticket is used:
        // its offer ID drives the request, and its productId becomes the productID
        // query parameter.
        ticketsRepository.getTrueUpgradeUrl(upgradeOfferId, contextId)
            .toResult()
            // Append the TrueUpgrade path to the WebLink URL from the offer response
            .map { offer ->
                (offer.webLinkUrl + TRUE_UPGRADE_APPEND_TO_URL)
            }
            // Process offer URL
            .map(offerManager::processOfferUrl)
            // Append product ID to upgrade
            .map { urlManager.addQueryParameters(it, "productID" to upgradeTicket.productId.orEmpty()) }
    }

    /**
     * An order can be upgraded when TrueUpgrade is enabled for its region, its event isn't cancelled
     * and one of its available tickets has an upgrade offer.
     */
    fun isTrueUpgradeOrder(order: AXSOrder) =
        order
            .takeIf {
                (featureFlagManager.getFeatureData(FeatureFlag.TrueUpgrade::class) as Set<*>?)
                    ?.contains(it.region) == true
            }
            ?.takeUnless { it.event.getTicketingStatus() == AXSEventTicketingStatus.Cancelled }
            ?.tickets
            ?.filter { it.status == AXSTicket.Status.Available }
            ?.firstNotNullOfOrNull { it.upgradeOfferId } != null

    // endregion

    // region Upgrades

    val upgradeOrders: Flow<List<AXSOrder>> =
        ordersManager.upcomingOrders
            .combine(featureFlagManager.state) { orders, _ ->
                orders.filter(::isTrueUpgradeOrder)
            }

    // endregion

    // region Constants

    companion object {
        // Path and query appended to the offer's WebLink URL
        private const val TRUE_UPGRADE_APPEND_TO_URL = "/shop/seats-upgrade/selection?upgrade=true"
    }

    // endregion
}
