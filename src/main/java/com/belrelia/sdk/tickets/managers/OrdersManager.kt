/*
 * Keeps the signed-in user's order history, reloads it through the repository and derives filtered
 * views from it. Reloads run on an internal coroutine scope and report progress through
 * loadingState. They merge partial results with cached orders, drop duplicate order ids, then save
 * the history and a record of the request to the repository. orderHistory is the repository's
 * cachedOrderHistory flow, and every derived flow is mapped from it. Sign-in starts a reload of
 * the last seven days, and sign-out saves null as the cached history. A reload with ignoreCache or
 * forceRefresh is shared with any reload requested while it runs.
 */
package com.belrelia.sdk.tickets.managers

import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.auth.providers.SignInTracker
import com.belrelia.sdk.auth.providers.SignOutTracker
import com.belrelia.sdk.features.FeatureFlag
import com.belrelia.sdk.features.FeatureFlagManager
import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.managers.BaseManager
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSPurchasedOrder
import com.belrelia.sdk.shared.models.AXSRefund
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSTicketTransfer
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.tickets.api.OrderHistoryRepository
import com.belrelia.sdk.tickets.models.AXSOrderHistory
import com.belrelia.sdk.tickets.models.OrderHistoryUpdateData
import com.belrelia.sdk.time.TimeProvider

import java.util.Date

import kotlin.time.Duration
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.minutes

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map

import org.koin.core.annotation.Single

/**
 * Manages user order data, transfers, and ticket availability.
 *
 * Refreshed automatically on sign-in and cleared on sign-out.
 */
@Single
@Suppress("TooManyFunctions", "UnusedPrivateProperty")
class OrdersManager internal constructor(
    private val profileManager: ProfileManager,
    private val repository: OrderHistoryRepository,
    private val featureFlagManager: FeatureFlagManager,
    private val timeProvider: TimeProvider,
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : BaseManager(), SignInTracker, SignOutTracker {
    /**
     * Holds a reload started with ignoreCache or forceRefresh until it completes; read and written
     * under the manager's monitor in reload.
     */
    private var ongoingForcedCall: Deferred<Result<AXSOrderHistory>>? = null

    val orderHistory: StateFlow<AXSOrderHistory?> = repository.cachedOrderHistory

    private val _loadingState = MutableStateFlow<LoadingState>(LoadingState.Idle)
    val loadingState: StateFlow<LoadingState> = _loadingState.asStateFlow()

    private val scope = CoroutineScope(dispatcher)

    /**
     * A null history maps to an empty list before getAvailableOrders narrows it.
     */
    val availableOrders: Flow<List<AXSOrder>> = orderHistory
        .map { it?.orders ?: emptyList() }
        .map { getAvailableOrders(it) }

    /**
     * The current time is read once per emitted list, so an ended event stays here until the
     * history emits again.
     */
    val upcomingOrders: Flow<List<AXSOrder>> = availableOrders.map { orders ->
        val now = timeProvider.getCurrentTime()
        orders.filter { it.event.endDate > now }
    }

    /**
     * Compares start dates rather than end dates, so an event already under way is left out; the
     * earliest start comes first.
     */
    val upcomingOrdersByStartDate: Flow<List<AXSOrder>> = availableOrders.map { orders ->
        val now = timeProvider.getCurrentTime()
        orders
            .filter { it.event.startDate > now }
            .sortedBy { it.event.startDate }
    }

    /**
     * An event whose end date equals the current time is in neither upcomingOrders nor pastOrders.
     */
    val pastOrders: Flow<List<AXSOrder>> = availableOrders.map { getPastOrders(it) }

    /**
     * Starts from all orders, not only available ones, and keeps those whose event has not ended
     * before grouping tickets by transfer.
     */
    val transferredOrders: Flow<List<TransferInfo>> = orderHistory
        .map { history ->
            history?.orders?.filter { it.event.endDate > timeProvider.getCurrentTime() } ?: emptyList()
        }
        .transfered

    override fun onSignedIn(profile: AXSUserProfile) {
        // reload(null) resolves to the public overload, so the window starts seven days before now
        // and neither cache flag is set.
        scope.launch { reload(null).execute() }
    }

    override fun onSignedOut() {
        repository.saveOrderHistoryIntoCache(null)
    }

    /**
     * Returns false only when the last update lies within cacheTime, used ignoreCache and had no
     * end date, as reloadAll records. Example: reloadAll(ignoreCache = true) three minutes ago
     * gives false; after six minutes, or after a dated reload, it gives true.
     */
    fun isIgnoreCacheInvalidateAvailable(cacheTime: Duration = ORDERS_CACHE_TIME) =
        repository.lastOrderHistoryUpdateData.let {
            it == null
                    || timeProvider.getCurrentTime() - it.madeAt > cacheTime
                    || !it.ignoreCache
                    || it.endDate != null
        }

    @JvmOverloads
    fun reload(
        startDate: Date? = null,
        ignoreCache: Boolean = false,
        forceRefresh: Boolean = false
    ): AXSPendingResult<AXSOrderHistory> =
        AXSPendingResult {
            // The caller's start date is passed on as the private reload's endDate; without one it
            // is seven days before now.
            val date = startDate?.let { AXSTime(it) } ?: (timeProvider.getCurrentTime() - 7.days)
            reload(date, ignoreCache, forceRefresh).await()
        }

    @JvmOverloads
    fun reloadAll(ignoreCache: Boolean = false, forceRefresh: Boolean = false): AXSPendingResult<AXSOrderHistory> =
        AXSPendingResult {
            // The null date is passed to the repository and stored in the update record, which
            // isIgnoreCacheInvalidateAvailable checks.
            reload(null as AXSTime?, ignoreCache, forceRefresh).await()
        }

    private fun reload(endDate: AXSTime?, ignoreCache: Boolean, forceRefresh: Boolean): Deferred<Result<AXSOrderHistory>> =
        synchronized(this) {
        // While a forced call is held, every caller gets that same Deferred, whatever dates or
        // flags it passed.
        ongoingForcedCall
            ?: scope.async {
                val profile = profileManager.profile?.id
                // Fails with an unauthorized error before loadingState ever shows Loading.
                if (profile == null) {
                    _loadingState.value = LoadingState.Error(AXSAuthorizationApiError.unauthorized)
                    return@async Result.failure(AXSAuthorizationApiError.unauthorized)
                }

                _loadingState.value = LoadingState.Loading

                // The last argument is true here, whereas load passes false.
                var result = repository.getOrderHistory(profile, endDate?.date, null, ignoreCache, forceRefresh, true)

                if (result.isSuccess) {
                    val history = result.getOrThrow()

                    result = Result.success(
                        history.failedServices?.takeIf { it.isNotEmpty() }
                            ?.let { failedSystems ->
                                // We wouldn't like to overwrite all orders if it's case of
                                // partial data fetching (some services were just failed)

                                val existentOrders = orderHistory.value?.orders
                                    ?.filter { it.system in failedSystems } ?: emptyList()

                                // Fresh orders come first and cached orders from failed systems
                                // are appended, so the dedup step below keeps the fresh copy of
                                // any repeated id.
                                history.copy(orders = history.orders + existentOrders)
                            } ?: history
                    )
                }

                if (result.isSuccess) {
                    // Keep only the first order for each unique order id
                    val orderHistoryWithoutOrderDuplicates = result.getOrThrow().let { order ->
                        val seenUniqueIds = HashSet<String>()

                        // HashSet.add returns false for an id already seen, so ids [A, B, A]
                        // become [A, B] with the first A kept.
                        order.copy(orders = order.orders.filter { seenUniqueIds.add(it.uniqueOrderId) })
                    }

                    result = Result.success(orderHistoryWithoutOrderDuplicates)
                }

                if (result.isSuccess) {
                    val history = result.getOrThrow()
                    // Stores the time and request parameters that isIgnoreCacheInvalidateAvailable
                    // compares against.
                    repository.lastOrderHistoryUpdateData =
                        OrderHistoryUpdateData(timeProvider.getCurrentTime(), endDate, ignoreCache, forceRefresh)
                    repository.saveOrderHistoryIntoCache(history)
                    _loadingState.value = LoadingState.Idle
                }

                // On failure the cache and the update record are left unchanged and loadingState
                // carries the error.
                result.exceptionOrNull()?.let { error -> _loadingState.value = LoadingState.Error(error) }

                ongoingForcedCall = null
                return@async result
            }.apply {
                // Only forced reloads are held for sharing; plain reloads may run side by side.
                if (ignoreCache || forceRefresh) {
                    ongoingForcedCall = this
                    invokeOnCompletion {
                        // Clears the field only if it still refers to this Deferred, so a newer
                        // held call is not dropped.
                        synchronized(this@OrdersManager) { if (ongoingForcedCall === this) ongoingForcedCall = null }
                    }
                }
            }
        }

    /**
     * Goes straight to the repository: no merge, dedup, loading state, update record or shared
     * call, and a null start date is passed on as null.
     */
    fun load(startDate: Date? = null, ignoreCache: Boolean = false): AXSPendingResult<AXSOrderHistory> =
        AXSPendingResult {
            val userId = profileManager.profile?.id
            if (userId != null) {
                repository.getOrderHistory(userId, startDate, null, ignoreCache, false, false)
            } else {
                Result.failure(AXSAuthorizationApiError.unauthorized)
            }
        }

    /**
     * Saves the history as given, skipping the merge, dedup and update record that reload applies.
     */
    internal fun storeOrderHistory(history: AXSOrderHistory) {
        repository.saveOrderHistoryIntoCache(history)
    }

    /**
     * Searches the current snapshot only; null when there is no history or no match.
     */
    fun getOrderById(id: String) =
        orderHistory.value
            ?.orders?.find { it.uniqueOrderId == id }

    /**
     * Returns the first order with any ticket forwarded under that transfer action id.
     */
    fun getOrderByTransferId(transferActionId: String) =
        orderHistory.value?.orders?.find { order ->
            order.tickets.any { it.forwardedTo?.transferActionId == transferActionId }
        }

    fun getOrderByListingId(listingId: String) =
        orderHistory.value?.orders?.find { order ->
            order.tickets.any { it.listing?.id == listingId }
        }

    /**
     * Emits on every history change, including null when the order disappears or the user signs
     * out.
     */
    fun getOrderFlowById(id: String): Flow<AXSOrder?> =
        orderHistory.map { history -> history?.orders?.find { it.uniqueOrderId == id } }

    /**
     * A null isUpgraded counts as not upgraded, so only tickets explicitly marked true are
     * excluded.
     */
    fun getAvailableTicketsForOrder(order: AXSOrder) = order.tickets
        .filter { ticket ->
            ticket.status in AVAILABLE_TICKET_STATUSES && ticket.isUpgraded != true
        }

    /**
     * An order must have an available ticket, must not be fully refunded and must not have an
     * order-level refund status in RESTRICTED_REFUND_STATUSES.
     */
    fun getAvailableOrders(orders: List<AXSOrder>) = orders
        .filter { getAvailableTicketsForOrder(it).isNotEmpty() }
        .filterNot { isOrderCompletelyRefunded(it) }
        .filter { order -> order.refund?.status !in RESTRICTED_REFUND_STATUSES }

    /**
     * Applies the same availability rules as availableOrders, then keeps events that ended
     * strictly before now.
     */
    fun getPastOrders(orders: List<AXSOrder>): List<AXSOrder> {
        val now = timeProvider.getCurrentTime()
        return getAvailableOrders(orders)
            .filter { it.event.endDate < now }
    }

    /**
     * All four conditions must hold, the feature flag being checked first.
     */
    fun isAppleRegistrationEvent(order: AXSOrder) =
        featureFlagManager.isFeatureEnabled(FeatureFlag.AppleRegistration::class)
                && order.system == AXSOrder.System.Veritix
                && order.contextId == APPLE_CONTEXT_ID
                && order.tickets.any { !it.isDeliveryDelayed }

    /**
     * Tickets with a null zone name never match.
     */
    fun isParkingEvent(order: AXSOrder): Boolean =
        order.tickets.any { it.zoneName?.contains("parking", ignoreCase = true) == true }

    fun getPurchasedOrders(): AXSPendingResult<List<AXSPurchasedOrder>> =
        AXSPendingResult { repository.getPurchasedOrders() }

    /**
     * A null refund makes the status null, which is in no list, so such orders are not refunded.
     */
    private fun isOrderCompletelyRefunded(order: AXSOrder): Boolean {
        return when (order.system) {
            AXSOrder.System.Flash -> {
                // For Flash only tickets with status Available are checked. Example: two Available
                // tickets both Refunded gives true; one still unrefunded gives false; none
                // Available gives false.
                val availableTickets = order.tickets.filter { it.status == AXSTicket.Status.Available }
                if (availableTickets.isEmpty()) {
                    false
                } else {
                    availableTickets.all { ticket ->
                        ticket.refund?.status in REFUND_CONFIRMED_STATUSES
                    }
                }
            }
            else -> order.refund?.status in REFUND_CONFIRMED_STATUSES
        }
    }

    /**
     * Example: an order whose tickets t1 and t2 share transfer T while t3 has none yields one
     * TransferInfo(order, [t1, t2], T); grouping relies on AXSTicketTransfer equality.
     */
    private val Flow<List<AXSOrder>>.transfered: Flow<List<TransferInfo>>
        get() = map { orders ->
            orders.flatMap { order ->
                order.tickets
                    .groupBy { it.forwardedTo }
                    .mapNotNull { (transfer, tickets) ->
                        transfer?.let { TransferInfo(order, tickets, it) }
                    }
            }
        }

    companion object {
        private const val APPLE_CONTEXT_ID = "110867425"

        /**
         * Default window for isIgnoreCacheInvalidateAvailable.
         */
        private val ORDERS_CACHE_TIME = 5.minutes

        /**
         * Statuses that count a ticket as available in getAvailableTicketsForOrder.
         */
        private val AVAILABLE_TICKET_STATUSES = listOf(
            AXSTicket.Status.Unavailable,
            AXSTicket.Status.Available,
            AXSTicket.Status.FsAvailable,
            AXSTicket.Status.FsRedeemed
        )

        /**
         * Order-level refund statuses that exclude an order from getAvailableOrders.
         */
        private val RESTRICTED_REFUND_STATUSES = listOf(
            AXSRefund.Status.Pending,
            AXSRefund.Status.DonationProcessed,
            AXSRefund.Status.DonationApproved,
            AXSRefund.Status.Refunded,
        )

        /**
         * Refund statuses that count as completed in isOrderCompletelyRefunded.
         */
        private val REFUND_CONFIRMED_STATUSES = listOf(
            AXSRefund.Status.Refunded,
            AXSRefund.Status.DonationProcessed,
            AXSRefund.Status.DonationApproved,
        )
    }

    /**
     * Tickets of one order that share a single transfer, as built by the transfered extension.
     */
    @Suppress("Unused")
    data class TransferInfo(
        val order: AXSOrder,
        val tickets: List<AXSTicket>,
        val transfer: AXSTicketTransfer
    )
}
