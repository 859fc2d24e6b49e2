/*
 * Builds the events screen state as one flow by combining today's, upcoming and transferred orders
 * with details of when the order history was last refreshed. Each order list is sorted by event
 * start date and mapped into a contract category. Available orders also get a status chosen from
 * the refund, upgrade and event status managers. A timer tick recomputes how long ago the history
 * was updated, and that duration together with the loading state decides whether a manual refresh
 * is allowed. The past category is always an empty list.
 */
package com.belrelia.sdk.tickets.ui.reducers

import com.belrelia.sdk.events.managers.EventStatusManager
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.tickets.managers.DayOfEventManager
import com.belrelia.sdk.tickets.managers.LoadingState
import com.belrelia.sdk.tickets.managers.OrderDetailsManager
import com.belrelia.sdk.tickets.managers.OrdersManager
import com.belrelia.sdk.tickets.managers.RefundManager
import com.belrelia.sdk.tickets.managers.TicketUpgradeManager
import com.belrelia.sdk.tickets.managers.getCurrentTime
import com.belrelia.sdk.tickets.models.AXSOrderHistory
import com.belrelia.sdk.tickets.ui.YourEventsContract
import com.belrelia.sdk.time.TimeProvider
import com.belrelia.sdk.ui.tools.CoroutineFlowTimer
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import org.koin.core.annotation.Factory

@Factory
internal class EventsReducer(
    private val ordersManager: OrdersManager,
    dayOfEventManager: DayOfEventManager,
    private val orderDetailsManager: OrderDetailsManager,
    private val ticketUpgradeManager: TicketUpgradeManager,
    private val refundManager: RefundManager,
    load: AsyncLoader,
    private val timer: CoroutineFlowTimer,
    private val timeProvider: TimeProvider,
) {
    private val reloadOrders: Flow<Unit>
    private val todayEvents: Flow<List<YourEventsContract.OrderCategory.Available>>
    private val availableEvents: Flow<List<YourEventsContract.OrderCategory.Available>>
    private val transferredEvents: Flow<List<YourEventsContract.OrderCategory.Transferred>>
    private val orderHistoryUpdateAgo: Flow<Duration?>
    private val refreshEnabled: Flow<Boolean>
    private val orderHistoryUpdateInfo: Flow<YourEventsContract.Events.UpdateInfo>
    val events: Flow<YourEventsContract.Events>

    init {
        // The tick time is set before getUpdateDate calls timer.launch(), so the elapsed time
        // since the last update is recomputed every 30 seconds.
        timer.tickTime = ORDER_HISTORY_TIMER_REFRESH_PERIOD

        // Loads the order history whenever none is available yet
        reloadOrders = ordersManager.orderHistory.map { history ->
            if (history == null) load { ordersManager.reload().execute() }
        }

        // Sorting runs before mapping, so the earliest event comes first in each category; the
        // transferred list below sorts by the order's event in the same way.
        todayEvents = dayOfEventManager.todayOrders
            .map { orders -> orders.sortedBy { it.event.startDate } }
            .map { orders -> orders.map { it.toAvailableOrder() } }

        availableEvents = ordersManager.upcomingOrders
            .map { orders -> orders.sortedBy { it.event.startDate } }
            .map { orders -> orders.map { it.toAvailableOrder() } }

        transferredEvents = ordersManager.transferredOrders
            .map { transfers -> transfers.sortedBy { it.order.event.startDate } }
            .map { transfers -> transfers.map { it.toTransferredOrder() } }

        orderHistoryUpdateAgo = getUpdateDate(ordersManager.orderHistory)

        // Arguments are passed positionally to isRefreshEnabled as the elapsed duration followed
        // by the loading state.
        refreshEnabled = orderHistoryUpdateAgo.combine(
            ordersManager.loadingState,
            ::isRefreshEnabled
        )
        // reloadOrders only emits Unit, and its value is ignored. It is combined here so the
        // reload side effect runs while events is collected, and UpdateInfo waits until the order
        // history has emitted at least once.
        orderHistoryUpdateInfo = combine(
            ordersManager.loadingState,
            orderHistoryUpdateAgo,
            refreshEnabled,
            reloadOrders,
        ) { loadingState, updateDate, refreshEnabled, _ ->
            YourEventsContract.Events.UpdateInfo(
                loadingState = loadingState,
                updated = updateDate,
                refreshEnabled = refreshEnabled,
            )
        }

        // combine emits only after all five sources have emitted once. The past list comes from
        // flowOf, so it is always empty.
        events = combine(
            todayEvents,
            availableEvents,
            transferredEvents,
            flowOf(emptyList<YourEventsContract.OrderCategory.Past>()),
            orderHistoryUpdateInfo,
        ) { todayEvents, availableEvents, transferredEvents, pastEvents, ordersUpdateInfo ->
            YourEventsContract.Events(
                today = todayEvents,
                future = availableEvents,
                transferred = transferredEvents,
                past = pastEvents,
                updateInfo = ordersUpdateInfo,
            )
        }
    }

    /**
     * The status is chosen in priority order: an active refund wins, then a true upgrade, then an
     * extra event status, and otherwise null.
     */
    private fun AXSOrder.toAvailableOrder(): YourEventsContract.OrderCategory.Available {
        val ticketCount = ordersManager.getAvailableTicketsForOrder(this).size
        val orderState = orderDetailsManager.getOrderState(this)
        val status = refundManager.getRefundWithLabel(this)
            ?.let { YourEventsContract.OrderStatus.ActiveRefund(it) }
            ?: when {
                ticketUpgradeManager.isTrueUpgradeOrder(this) ->
                    YourEventsContract.OrderStatus.UpgradeAvailable
                EventStatusManager.hasExtraStatus(event) ->
                    YourEventsContract.OrderStatus.EventStatusChanged(event.getTicketingStatus())
                else -> null
            }
        return YourEventsContract.OrderCategory.Available(
            order = this,
            ticketsCount = ticketCount,
            status = status,
            orderDetailsState = orderState,
        )
    }

    /**
     * Whether a transfer is pending depends only on the first ticket's status. The list must be
     * non-empty, because first() throws on an empty list.
     */
    private fun OrdersManager.TransferInfo.toTransferredOrder() =
        YourEventsContract.OrderCategory.Transferred(
            transfer = transfer,
            pending = !TICKET_DELIVERED_STATUSES.contains(tickets.first().status),
            order = order,
            ticketsCount = tickets.size,
        )

    /**
     * A null duration enables refresh even while loading. For example, 10 seconds ago gives false,
     * 45 seconds ago and not Loading gives true, and 45 seconds ago while Loading gives false.
     */
    fun isRefreshEnabled(updated: Duration?, loadingState: LoadingState): Boolean = updated == null ||
        (updated >= BLOCK_REFRESH_PERIOD && loadingState != LoadingState.Loading)

    /**
     * Each history emission is converted to an AXSTime and combined with the timer ticks, so the
     * current time minus that value is recomputed on every tick. A null history or a null updated
     * field yields null.
     */
    fun getUpdateDate(history: Flow<AXSOrderHistory?>): Flow<Duration?> =
        history.map { it?.updated?.let { updated -> AXSTime(updated) } }
            .combine(timer.launch()) { updated, _ ->
                updated?.let { timeProvider.getCurrentTime().minus(it) }
            }

    companion object {
        /**
         * A first ticket in any of these statuses marks the transfer as delivered rather than
         * pending.
         */
        private val TICKET_DELIVERED_STATUSES = listOf(
            AXSTicket.Status.FsReceived,
            AXSTicket.Status.Shared,
            AXSTicket.Status.ShareReceived,
        )

        private val ORDER_HISTORY_TIMER_REFRESH_PERIOD = 30.seconds
        /**
         * Refresh stays blocked until the last update is at least this old; it equals the timer
         * period, so at most one tick passes before refresh is enabled again.
         */
        private val BLOCK_REFRESH_PERIOD = 30.seconds
    }
}
