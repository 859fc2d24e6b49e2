/*
 * Decides which orders and tickets can be resold, groups tickets into listings, and sends listing
 * and fee requests to the repository. The ticket status checks feed filterOrderListings, which is
 * shared by the listing flows, the active and sold helpers and the first-time-seller check. An
 * order is sellable only if it passes, in order, refund availability, a region feature flag, the
 * resale time window and a check for at least one sellable ticket. The flows wrap OrdersManager
 * streams in collector adapters that call back into this class. Write actions are wrapped in
 * AXSPendingResult, some of them inside authorized or OTP-protected blocks.
 */
package com.belrelia.sdk.tickets.managers

import com.belrelia.sdk.auth.api.ProtectedActionHandler
import com.belrelia.sdk.auth.managers.BaseAuthorizedManager
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.features.FeatureFlag
import com.belrelia.sdk.features.FeatureFlagManager
import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.shared.models.AXSOfferListing
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.tickets.api.listing.AXSSellerFees
import com.belrelia.sdk.tickets.api.listing.ResaleRepository
import com.belrelia.sdk.tickets.models.AxsOrderListing
import com.belrelia.sdk.time.TimeProvider
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.koin.core.annotation.Single

@Single
class ResaleManager internal constructor(
    private val repository: ResaleRepository,
    profileManager: ProfileManager,
    private val ordersManager: OrdersManager,
    private val ticketsManager: TicketsManager,
    private val refundManager: RefundManager,
    private val orderPatcher: OrderPatcher,
    private val timeProvider: TimeProvider,
    private val featureFlagManager: FeatureFlagManager,
    private val protectedActionHandler: ProtectedActionHandler,
) : BaseAuthorizedManager(profileManager) {

    /**
     * Order history is collected inside a new flow, so each history emission produces exactly one
     * listings emission.
     */
    fun getListings(active: Boolean): Flow<List<AxsOrderListing>> = flow {
        ordersManager.orderHistory.collect(
            ResaleListingsCollector(
                collector = this,
                manager = this@ResaleManager,
                active = active,
            )
        )
    }

    fun getActiveListings(orders: List<AXSOrder>?): List<AxsOrderListing> {
        return filterOrderListings(orders, ::isTicketListed)
    }

    fun getSoldListings(orders: List<AXSOrder>?): List<AxsOrderListing> {
        return filterOrderListings(orders, ::isTicketSold)
    }

    /**
     * True when no order holds a sold or listed ticket that has a listing; tickets without a
     * listing are dropped by filterOrderListings and do not count.
     */
    fun isFirstTimeSeller(orders: List<AXSOrder>?): Boolean {
        return filterOrderListings(orders, ::hasPreviousTickets).isEmpty()
    }

    fun isTicketSold(ticket: AXSTicket): Boolean {
        // A received ticket counts as sold only when it has no forwarding email, while FsSold
        // always counts.
        return (ticket.status == AXSTicket.Status.FsReceived && ticket.forwardedTo?.email == null) ||
            ticket.status == AXSTicket.Status.FsSold
    }

    fun isTicketListed(ticket: AXSTicket): Boolean {
        return ticket.status == AXSTicket.Status.FsListed
    }

    fun hasPreviousTickets(ticket: AXSTicket): Boolean {
        return isTicketSold(ticket) || isTicketListed(ticket)
    }

    fun createListing(listing: AXSOfferListing, order: AXSOrder, ticketIds: List<String>, otpCookie: String? = null): AXSPendingResult<AXSOfferListing> =
        AXSPendingResult {
            // The repository call runs through the protected-action handler with the
            // ProtectedAction OTP type, and the optional OTP cookie is passed along.
            protectedActionHandler.invoke(AXSOtpType.ProtectedAction, otpCookie) {
                repository.createListingRequest(listing,order,ticketIds)
            }
        }

    fun updateListing(listing: AXSOfferListing, order: AXSOrder): AXSPendingResult<AXSOfferListing> =
        AXSPendingResult { repository.updateListingRequest(order, listing) }

    fun retractListing(listingId: String, order: AXSOrder): AXSPendingResult<Unit> = AXSPendingResult {
        authorized { repository.retractListingRequest(listingId, order) }
    }

    fun getSellerFees(
        pricePerTicket: Float,
        ticketsIds: List<String>,
        region: AXSRegionData,
        ): AXSPendingResult<AXSSellerFees> = AXSPendingResult {
        authorized { repository.getSellerFeesRequest(ticketsIds, pricePerTicket, region) }
    }

    /**
     * Available tickets are narrowed by the ticket and refund checks. What remains is kept when
     * conversion is not barred (null counts as allowed) and the ticket is sellable. Because &&
     * binds tighter than ||, canSell alone is enough; otherwise a listing start date must be known
     * and already reached.
     */
    fun getSellableTickets(order: AXSOrder): List<AXSTicket> = ticketsManager
        .getAvailableTickets(order)
        .filter { ticket -> ticketsManager.isTicketAvailableForOperations(ticket) }
        .filter { ticket -> refundManager.isAvailableForOperations(ticket) }
        .filter { ticket ->
            ticket.conversionAllowed != false &&
                (ticket.canSell || ticket.listingStartDate.date != null && ticket.listingStartDate <= timeProvider.getCurrentTime())
        }

    /**
     * Both conditions must hold. For example, an event starting at 20:00 with no specified listing
     * end date has a 21:00 cutoff.
     */
    fun isResaleWindowActive(order: AXSOrder): Boolean {
        return timeProvider.getCurrentTime() < getListingEndDate(order) &&
            isThirdPartyResaleActive(order)
    }

    fun isBusinessLegalInfoRequired(order: AXSOrder): Boolean {
        return order.region == AXSRegionData.UK || order.region.isInEU
    }

    // Falls back to one hour after the event start when no ticket has a specified listing end date.
    private fun getListingEndDate(order: AXSOrder): AXSTime {
        // Takes the first specified listing end date in ticket order; unspecified dates are
        // skipped.
        return order.tickets
            .mapNotNull { it.listingEndDate }
            .firstOrNull { it.specified }
            ?: getExpirationDate(
                AXSOfferListing.ExpirationFormat.OneHourAfterEventStart,
                order.event.startDate
            ).expirationDate
    }

    private fun isThirdPartyResaleActive(order: AXSOrder): Boolean {
        // An unspecified third-party availability time places no restriction on the window.
        if (!order.event.thirdPartyAvailableFrom.specified) {
            return true
        }

        // Otherwise the window stays open only while that third-party availability time is still
        // in the future.
        return order.event.thirdPartyAvailableFrom > timeProvider.getCurrentTime()
    }

    fun getSellableOrders(): Flow<List<AXSOrder>> = flow {
        ordersManager.availableOrders.collect(
            SellableOrdersCollector(
                collector = this,
                manager = this@ResaleManager,
            )
        )
    }

    /**
     * Each filter sees only the orders that passed the previous ones, so getSellableTickets runs
     * only for orders already inside an active resale window.
     */
    fun getSellableOrders(orders: List<AXSOrder>): List<AXSOrder> {
        return orders
            .filter { refundManager.isAvailableForOperations(it) }
            .filter { eligibleForResale(it) }
            .filter { isResaleWindowActive(it) }
            .filter { order ->
                getSellableTickets(order).isNotEmpty()
            }
    }

    internal fun getExpirationDate(format: AXSOfferListing.ExpirationFormat, eventStart: AXSTime): AXSOfferListing.Expiration {
        // The "from now" formats count from the current time and the rest count from the event
        // start. Custom and EndOfResaleWindow also resolve to one hour after the start, so a 19:00
        // start gives 20:00.
        val expiration = when (format) {
            AXSOfferListing.ExpirationFormat.OneDayFromNow -> timeProvider.getCurrentTime().plus(1.days)
            AXSOfferListing.ExpirationFormat.OneWeekFromNow -> timeProvider.getCurrentTime().plus(7.days)
            AXSOfferListing.ExpirationFormat.OneDayBeforeEvent -> eventStart.minus(1.days)
            AXSOfferListing.ExpirationFormat.AtEventStartTime -> eventStart
            AXSOfferListing.ExpirationFormat.OneHourBeforeEvent -> eventStart.minus(1.hours)
            AXSOfferListing.ExpirationFormat.OneHourAfterEventStart -> eventStart.plus(1.hours)
            AXSOfferListing.ExpirationFormat.Custom -> eventStart.plus(1.hours)
            AXSOfferListing.ExpirationFormat.EndOfResaleWindow -> eventStart.plus(1.hours)
        }

        return AXSOfferListing.Expiration(format, expiration)
    }

    /**
     * For each order, the tickets that pass the filter are grouped by listing, and the group with
     * a null listing is dropped, which is what the !! below relies on. This gives one
     * AxsOrderListing per listing. All results are sorted by event start date, and null orders
     * give an empty list.
     */
    internal fun filterOrderListings(
        orders: List<AXSOrder>?,
        filter: (AXSTicket) -> Boolean,
    ): List<AxsOrderListing> = orders?.flatMap { order ->
        order.tickets.asSequence()
            .filter(filter)
            .groupBy(AXSTicket::listing)
            .filter { (listing, _) -> listing != null }
            .map { (listing, tickets) ->
                AxsOrderListing(
                    listing = listing!!,
                    tickets = tickets,
                    order = order,
                )
            }
    }?.sortedBy { it.order.event.startDate } ?: emptyList()

    /**
     * Eligible only when the HideSellButton data exists and does not contain the order's region;
     * missing data makes null == false evaluate to false, so the order is excluded.
     */
    private fun eligibleForResale(order: AXSOrder): Boolean {
        return featureFlagManager
            .getFeatureData(FeatureFlag.HideSellButton::class)
            ?.contains(order.region) == false
    }
}
