/*
 * Picks the user's orders that count as day-of-event and records which overlays and notifications
 * have already been shown. Upcoming orders from OrdersManager are filtered by isValidUpcomingEvent
 * and sorted by upcomingOrdersComparator. todayOrders also keeps only events that have started and
 * not yet ended. Overlay history is kept in cache.dayOfEventOverlays as DayOfEventData entries
 * keyed by order id, and init prunes entries for past orders. Notification selection compares each
 * order's computed notification time with one cached last-shown timestamp, which
 * saveDayOfEventNotificationAsShown overwrites.
 */
package com.belrelia.sdk.tickets.managers

import com.belrelia.sdk.features.FeatureFlag
import com.belrelia.sdk.features.FeatureFlagManager
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSEventTicketingStatus
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.tickets.cache.CacheManager
import com.belrelia.sdk.tickets.cache.DayOfEventData
import com.belrelia.sdk.tickets.cache.DayOfEventOverlaysData
import com.belrelia.sdk.time.TimeProvider
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import org.koin.core.annotation.Single

@Single
internal class DayOfEventManager(
    private val ordersManager: OrdersManager,
    private val refundManager: RefundManager,
    private val cache: CacheManager,
    private val timeProvider: TimeProvider,
    private val featureFlagManager: FeatureFlagManager,
) {
    /**
     * The current time is read once per emission of upcomingOrders, so each list reflects the
     * clock at that emission only.
     */
    val todayOrders = ordersManager.upcomingOrders.map(
        transform = { orders ->
            val currentTime = timeProvider.getCurrentTime()
            orders.filter { it.event.endDate > currentTime }
                .filter { eventStarted(it.event) }
                .filter(::isValidUpcomingEvent)
                .sortedWith(upcomingOrdersComparator)
        },
    )

    /**
     * If pastOrders completes without emitting, nothing is pruned but the flag is still set, so
     * later calls skip pruning.
     */
    private var initialized = false

    suspend fun init() {
        // Only run the initialization once; it drops overlay data of past orders
        if (initialized) return
        ordersManager.pastOrders.firstOrNull()?.let { pastOrders ->
            val pastOrderNumbers = pastOrders.map { it.uniqueOrderId }
            // clear removes the matching entries from the collection it read from the cache and
            // returns it; assigning it here writes the pruned data back.
            cache.dayOfEventOverlays = clear { it.orderId in pastOrderNumbers }
        }
        initialized = true
    }

    /**
     * Get today's orders whose overlay has not been shown yet today.
     */
    suspend fun getEventsForOverlay(): List<AXSOrder> {
        // Returns an empty list when the DayOfEventPopup flag is off or todayOrders emits nothing.
        val todaysOrders = todayOrders.firstOrNull()?.takeIf {
            featureFlagManager.isFeatureEnabled(FeatureFlag.DayOfEventPopup::class)
        } ?: return emptyList()
        val shownOverlays = cache.dayOfEventOverlays ?: DayOfEventOverlaysData()
        return todaysOrders.filter {
            val overlay = shownOverlays.find { overlay -> overlay.orderId == it.uniqueOrderId }
            // An order qualifies if it has no record or its record was shown before today; an
            // overlay shown yesterday qualifies again today.
            overlay?.let { AXSTime(Date(it.shownTimestamp)).isBeforeToday } ?: true
        }
    }

    /**
     * Existing entries for these orders are dropped before fresh ones stamped with the current
     * time are added, so this path leaves one entry per order id.
     */
    fun markOverlaysAsShown(orders: List<AXSOrder>) {
        val deletedEvents = clear { it.orderId in orders.map(AXSOrder::uniqueOrderId) }
        deletedEvents.addAll(orders.map { DayOfEventData(it.uniqueOrderId, timeProvider.currentTimeInMillis) })
        cache.dayOfEventOverlays = deletedEvents
    }

    private fun clear(predicate: (DayOfEventData) -> Boolean): DayOfEventOverlaysData {
        val shownEvents = cache.dayOfEventOverlays ?: DayOfEventOverlaysData()
        // Matching entries are collected into a set first, then removed from the same instance
        // that was read from the cache.
        shownEvents.removeAll(shownEvents.filter(predicate).toSet())
        return shownEvents
    }

    /**
     * There is no time filter here, so this emits the earliest valid upcoming order as a list of
     * zero or one element.
     */
    val nextOrder = ordersManager.upcomingOrders.map { orders ->
        orders.filter(::isValidUpcomingEvent)
            .sortedWith(upcomingOrdersComparator).firstOrNull()
            ?.let { listOf(it) }.orEmpty()
    }

    suspend fun getDayOfEventForNotification(): Pair<AXSOrder, AXSTime>? {
        // Gives the valid order whose notification time is earliest among those later than the
        // last shown notification; orders with unspecified times are dropped, and null is returned
        // when none remain.
        return ordersManager.upcomingOrders.firstOrNull()?.asSequence()
                ?.filter(::isValidUpcomingEvent)
                ?.map { it to getEventNotificationTime(it.event) }
                ?.filter { it.second.specified }
                ?.filter {
                    // With nothing cached, 0L makes the comparison point the epoch.
                    val lastNotifiedTime =
                        cache.dayOfEventNotification?.shownTimestamp ?: 0L

                    // Keep only events whose notification time is after the moment
                    // the last notification was shown.
                    // This is always true on the first notification.
                    it.second > AXSTime(Date(lastNotifiedTime))
                }
                ?.minByOrNull { it.second }
    }

    fun getDayOfEventNotificationIdForOrder(order: AXSOrder): Int {
        // Equal order ids always give the same id, so a repeated notification for an order reuses
        // its id.
        return order.uniqueOrderId.hashCode()
    }

    fun saveDayOfEventNotificationAsShown(order: AXSOrder) {
        // Only one record is kept, so each call replaces the previous order's timestamp.
        cache.dayOfEventNotification =
            DayOfEventData(order.uniqueOrderId, timeProvider.currentTimeInMillis)
    }

    /**
     * Checks if an event has started. Date-only events are compared against the current
     * time, other events are considered started when their start date is today or earlier.
     */
    private fun eventStarted(event: AXSEvent): Boolean {
        val startTime = event.startDate
        return if (event.isDateOnly) {
            dateOnlyEventStarted(startTime)
        } else {
            eventStarted(startTime)
        }
    }

    /**
     * A start with no date counts as not started.
     */
    private fun eventStarted(date: AXSTime) =
        date.date?.let { timeProvider.isToday(it) || timeProvider.isBeforeToday(it) } ?: false

    private fun dateOnlyEventStarted(date: AXSTime): Boolean {
        return date <= timeProvider.getCurrentTime()
    }

    private fun getEventNotificationTime(event: AXSEvent): AXSTime {
        return if (event.isDateOnly) {
            // If startDate has no date, the calendar keeps the current instant, giving 06:00 of
            // today.
            val cal = Calendar.getInstance()
            cal.timeZone = TimeZone.getTimeZone("UTC")
            event.startDate.date?.let { cal.time = it }
            event.startDate.timeZone?.ifBlank { null }?.let {
                // Changing the zone keeps the instant and recomputes fields, so the day is the
                // start's calendar day in the event's zone.
                cal.timeZone = TimeZone.getTimeZone(it)
            }
            cal.set(Calendar.HOUR_OF_DAY, NOTIFICATION_DATE_ONLY_HOURS)
            cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.SECOND, 0)
            AXSTime(cal.time)
        } else {
            // The offset is 18,000,000 ms, so a 19:00 start gives a 14:00 notification.
            event.startDate - NOTIFICATION_DEFAULT_OFFSET
        }
    }

    internal val upcomingOrdersComparator = Comparator<AXSOrder> { first, second ->
        val startDateCompare = first.event.startDate.compareTo(second.event.startDate)
        // Earlier start dates always sort first, whatever the parking status.
        if (startDateCompare != 0) return@Comparator startDateCompare
        val isFirstParking = ordersManager.isParkingEvent(first)
        val isSecondParking = ordersManager.isParkingEvent(second)
        // Move parking tickets down to the bottom
        isFirstParking.compareTo(isSecondParking)
    }

    val thirdPartyOrdersToday =
        // If there are any orders that have a valid third party date flow
        // should emit true, false otherwise
        todayOrders.map { orders ->
            orders.any { it.event.thirdPartyAvailableFrom.specified }
        }

    private fun isValidUpcomingEvent(order: AXSOrder): Boolean {
        // An order is valid only if all three checks pass.
        return order.event.getTicketingStatus() !in RESTRICTED_EVENT_STATUSES &&
                !ordersManager.isAppleRegistrationEvent(order) &&
                refundManager.hasAccessibleTickets(order)
    }

    companion object {
        /**
         * Orders whose events have any of these statuses are left out of every list and
         * notification.
         */
        private val RESTRICTED_EVENT_STATUSES = listOf(
            AXSEventTicketingStatus.Cancelled,
            AXSEventTicketingStatus.Suspended,
            AXSEventTicketingStatus.Postponed,
            AXSEventTicketingStatus.PostponedAllowSales,
        )

        /**
         * The offset to use when an event has an include time and scheduling a notification
         * 5 hours before the event.
         */
        private const val NOTIFICATION_DEFAULT_OFFSET = 1000L * 60L * 60L * 5L

        /**
         * The hour of when to show the notification for date-only events
         * 6 AM
         */
        private const val NOTIFICATION_DATE_ONLY_HOURS = 6
    }
}
