/*
 * Decides from refund statuses which refund actions and views an order allows, and submits refund
 * or donation requests. Flash orders are judged ticket by ticket, while other systems read the
 * single order-level refund. For Flash orders, getMostImportantRefund reduces the tickets to one
 * representative refund, and the status, deadline and availability checks read that refund. Each
 * request goes through authorized, which needs a current profile. It then goes through
 * cancelOrder, which calls the repository and patches the tickets to the target status only after
 * a true reply.
 */
package com.belrelia.sdk.tickets.managers

import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.managers.BaseManager
import com.belrelia.sdk.network.AXSCall
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSRefund
import com.belrelia.sdk.shared.models.AXSRefund.Status
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.tickets.api.tickets.TicketsRepository
import com.belrelia.sdk.tickets.models.AXSCharity
import org.koin.core.annotation.Single

@Single
class RefundManager internal constructor(
    private val repository: TicketsRepository,
    private val profileManager: ProfileManager,
    private val ticketsManager: TicketsManager,
    private val orderPatcher: OrderPatcher
) : BaseManager() {

    fun getDonationsPageUrl(): String {
        return repository.getDonationsUrl()
    }

    /**
     * Uses the current profile's id. The tickets move to Requested locally only after the
     * repository answers true.
     */
    fun requestRefund(order: AXSOrder): AXSPendingResult<AXSOrder?> {
        return AXSPendingResult {
            authorized { profile ->
                cancelOrder(
                    order = order,
                    targetStatus = AXSRefund.Status.Requested,
                    call = { it.requestRefund(profile.id, order) }
                )
            }
        }
    }

    /**
     * Works like requestRefund, but it sends the charity id and patches the tickets to
     * DonationPending.
     */
    fun requestDonation(order: AXSOrder, target: AXSCharity): AXSPendingResult<AXSOrder?> {
        return AXSPendingResult {
            authorized { profile ->
                cancelOrder(
                    order = order,
                    targetStatus = AXSRefund.Status.DonationPending,
                    call = { it.requestDonation(profile.id, order, target.id ?: "") }
                )
            }
        }
    }

    /**
     * For Flash orders this is true only if at least one of the tickets from getAvailableTickets
     * has a status in NotStarted, so an empty list gives false. Other systems test the order-level
     * refund status, which may be null.
     */
    fun hasAvailableTickets(order: AXSOrder): Boolean {
        return refundMatches(order) { status ->
            status in RefundCategory.NotStarted
        }
    }

    fun hasAccessibleTickets(order: AXSOrder): Boolean {
        return refundMatches(order) { status ->
            status !in RefundCategory.Processed
        }
    }

    /**
     * This can still be true when no available ticket qualifies, as long as the most important
     * refund is in NotStarted.
     */
    fun isAvailableForOperations(order: AXSOrder): Boolean {
        return hasAvailableTickets(order) || getMostImportantRefund(order)?.status in RefundCategory.NotStarted
    }

    /**
     * A ticket with no refund passes a null status into both category checks.
     */
    fun isAvailableForOperations(ticket: AXSTicket): Boolean {
        return ticket.refund?.status.let {
            it in RefundCategory.NotStarted || it in RefundCategory.Declined
        }
    }

    fun isAvailableForView(order: AXSOrder): Boolean {
        return hasAccessibleTickets(order) || getMostImportantRefund(order)?.status !in RefundCategory.Processed
    }

    fun getRefundDeadlineDate(order: AXSOrder): AXSTime? {
        return getMostImportantRefund(order)?.deadline?.takeIf {
            isRefundDeadlineSupported(order)
        }
    }

    fun isRefundAvailable(order: AXSOrder): Boolean {
        return isCancelOrderSupported(order) { it.allowRefund }
    }

    fun isDonateAvailable(order: AXSOrder): Boolean {
        return isCancelOrderSupported(order) { it.allowDonate }
    }

    fun getRefundStatus(order: AXSOrder): AXSRefund.Status? {
        return getMostImportantRefund(order)?.status
    }

    /**
     * The order is kept only when refundMatches finds no NotStarted status, and then the most
     * important refund's status is returned. For example, a non-Flash order whose own refund is in
     * NotStarted yields null.
     */
    fun getRefundWithLabel(order: AXSOrder): AXSRefund.Status? {
        return if (!refundMatches(order) { it in RefundCategory.NotStarted }) {
            order
        } else {
            null
        }?.let {
            getMostImportantRefund(order)?.status
        }
    }

    private fun refundMatches(order: AXSOrder, predicate: (AXSRefund.Status?) -> Boolean): Boolean {
        return when (order.system) {
            AXSOrder.System.Flash -> ticketsManager.getAvailableTickets(order).any {
                predicate(it.refund?.status)
            }
            else -> predicate(order.refund?.status)
        }
    }

    /**
     * For UK orders getRefundDeadlineDate returns null even when a deadline exists.
     */
    private fun isRefundDeadlineSupported(order: AXSOrder): Boolean {
        return order.region != AXSRegionData.UK
    }

    /**
     * Non-Flash orders return order.refund unchanged. For Flash orders, if the chosen group has no
     * ticket with a deadline, the result is null even though tickets matched. For example, one
     * Requested ticket without a deadline and one Available ticket with a deadline give null,
     * because the Requested group wins. The !! runs only after the non-null deadline filter.
     */
    private fun getMostImportantRefund(order: AXSOrder): AXSRefund? {
        if (order.system == AXSOrder.System.Flash) {
            with(order.tickets) {
                return (null
                    // Take the first non-empty status group in priority order:
                    // Error, Requested, Pending,
                    ?: this.filter { it.refund?.status == Status.Error }.takeIf { it.isNotEmpty() }
                    ?: this.filter { it.refund?.status == Status.Requested }.takeIf { it.isNotEmpty() }
                    ?: this.filter { it.refund?.status == Status.Pending }.takeIf { it.isNotEmpty() }

                    // then Refunded, Available and the donation statuses.
                    ?: this.filter { it.refund?.status == Status.Refunded }.takeIf { it.isNotEmpty() }
                    ?: this.filter { it.refund?.status == Status.Available }.takeIf { it.isNotEmpty() }
                    ?: this.filter { it.refund?.status in
                            listOf(Status.DonationPending, Status.DonationProcessed, Status.DonationApproved) }
                            .takeIf { it.isNotEmpty()
                    })
                    // Within that group, the refund with the earliest deadline wins.
                    ?.filter { it.refund?.deadline != null }
                    ?.minByOrNull { it.refund?.deadline!! }?.refund
            }
        }
        return order.refund
    }

    /**
     * For Flash orders, both the representative status and at least one ticket must be Available.
     * For example, one Pending ticket and one Available ticket that allows refund give false,
     * because getRefundStatus picks the Pending group.
     */
    private fun isCancelOrderSupported(order: AXSOrder, allowed: (AXSRefund) -> Boolean): Boolean {
        return when (order.system) {
            AXSOrder.System.Flash -> {
                val orderRefund = getRefundStatus(order)
                orderRefund == AXSRefund.Status.Available && order.tickets.any { ticket ->
                    ticket.refund?.let { refund -> doesRefundSupportsOperation(refund, allowed) } == true
                }
            }
            else -> {
                val orderRefund = order.refund
                orderRefund != null && doesRefundSupportsOperation(orderRefund, allowed)
            }
        }
    }

    private fun doesRefundSupportsOperation(
        refund: AXSRefund,
        allowed: (AXSRefund) -> Boolean
    ): Boolean {
        return refund.status == AXSRefund.Status.Available && allowed(refund)
    }

    private suspend fun cancelOrder(
        order: AXSOrder,
        targetStatus: AXSRefund.Status,
        call: suspend (TicketsRepository) -> AXSCall<Boolean, AXSAuthorizationApiError>
    ): Result<AXSOrder?> {
        // mapCatching turns a false reply into a failure that carries a RuntimeException.
        val result = call(repository).toResult().mapCatching { success ->
            if (!success) {
                throw RuntimeException()
            }
        }
        // The failure is re-wrapped as a Result<AXSOrder?> with the same exception, and no tickets
        // are patched.
        if (result.isFailure) {
            return Result.failure(result.exceptionOrNull()!!)
        }
        val refundedOrder = when (order.system) {
            AXSOrder.System.Flash -> {
                // Patches only tickets whose refund is Available. A ticket without a refund keeps a null refund.
                orderPatcher.patchTickets(
                    order = order,
                    predicate = { it.refund?.status == AXSRefund.Status.Available },
                    block = { ticket ->
                        ticket.copy(
                            refund = ticket.refund?.copy(status = targetStatus)
                        )
                    }
                )
            }
            // Every ticket gets a copy of the order-level refund with the target status. If the
            // order has no refund, every ticket gets a null refund.
            AXSOrder.System.Veritix -> {
                orderPatcher.patchTickets(
                    order = order,
                    predicate = { true },
                    block = { ticket ->
                        ticket.copy(
                            refund = order.refund?.copy(status = targetStatus)
                        )
                    }
                )
            }
            else -> null
        }
        // Systems other than Flash and Veritix still succeed, but with a null order.
        return Result.success(refundedOrder)
    }

    private suspend fun <T> authorized(
        block: suspend (AXSUserProfile) -> Result<T>
    ): Result<T> {
        // Without a profile the block never runs, and the result is the unauthorized failure.
        val token = (profileManager.profile ?: return Result.failure(AXSAuthorizationApiError.unauthorized))
        return block(token)
    }
}
