/*
 * Converts an order's tickets to digital form through the repository, then confirms that every
 * ticket converted. If the first response does not list all tickets as converted, the status is
 * polled every 5 seconds for at most 30 seconds. The result wraps the converted ticket ids or a
 * failure.
 */
package com.belrelia.sdk.tickets.managers

import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.managers.BaseManager
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.tickets.api.conversion.TicketsConversionRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.annotation.Single

@Single
class ConversionManager internal constructor(
    private val repository: TicketsConversionRepository
): BaseManager() {

    /**
     * True only for orders whose system is not Flash that hold at least one forwardable ticket
     * with conversionAllowed set to true; a null flag counts as false, and an empty list gives
     * false.
     */
    fun isConversionRequired(order: AXSOrder, tickets: List<AXSTicket>) =
        order.system != AXSOrder.System.Flash &&
            tickets.any { it.canForward && (it.conversionAllowed ?: false) }

    fun convertTicketsToDigital(tickets: List<AXSTicket>, order: AXSOrder) = AXSPendingResult<List<String>> {
        // Without a contextId the result fails at once and no request is sent.
        val contextId = order.contextId ?: return@AXSPendingResult Result.failure(Throwable())
        repository.convertTicketsToFlash(
            contextId,
            order,
            tickets
        ).toResult().mapCatching { response ->
            if (response.error != null) throw RuntimeException(response.error)
            response
        }.map { convertResponse ->
            convertResponse.statuses?.filter { it.isConverted }
                ?.takeIf { it.size == tickets.size }?.map { it.ticketId }
                ?: withTimeoutOrNull(CONVERSION_CHECK_TIMEOUT) {
                    checkConversionStatus(order, tickets)
                }
        }.mapCatching { it ?: throw TicketConversionDelayedException() }
    }

    // Polls the conversion status until every ticket has been converted.
    private suspend fun checkConversionStatus(order: AXSOrder, tickets: List<AXSTicket>): List<String> =
        repository.checkConversionStatus(
            order.contextId ?: "",
            order,
            tickets
        ).execute().data?.takeIf { it.isSuccess }?.statuses?.filter { it.isConverted }
            ?.takeIf { it.size == tickets.size }?.map { it.ticketId } ?: run {
            // The recursion stops only on full conversion, or when the caller's timeout cancels
            // this delay.
            delay(INTERVAL_BETWEEN_CONVERSION_CHECKS)
            checkConversionStatus(order, tickets)
        }

    companion object {
        /**
         * With checks 5 s apart, about six status requests fit in this limit, or fewer if requests
         * are slow.
         */
        private const val CONVERSION_CHECK_TIMEOUT = 30_000L
        private const val INTERVAL_BETWEEN_CONVERSION_CHECKS = 5_000L
    }
}
