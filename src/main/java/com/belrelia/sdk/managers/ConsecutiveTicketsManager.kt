package com.belrelia.sdk.managers

import com.belrelia.sdk.shared.models.AXSTicket
import org.koin.core.annotation.Factory

/**
 * Seats are consecutive when they share section and row and their numbers follow one another.
 */
@Factory
class ConsecutiveTicketsManager {

    /** The block of consecutive seats, among [tickets], that holds [ticket]. */
    fun getConsecutiveTickets(tickets: Collection<AXSTicket>, ticket: AXSTicket): Set<AXSTicket> {
        val number = ticket.seat.toIntOrNull() ?: return setOf(ticket)
        val sameRow = tickets.filter { it.section == ticket.section && it.row == ticket.row }
            .mapNotNull { t -> t.seat.toIntOrNull()?.let { it to t } }
            .toMap()
        var low = number
        while (sameRow.containsKey(low - 1)) low--
        var high = number
        while (sameRow.containsKey(high + 1)) high++
        return (low..high).mapNotNull { sameRow[it] }.toSet()
    }

    /** True when all [tickets] are one block of consecutive seats. */
    fun canBeFormattedAsRange(tickets: List<AXSTicket>): Boolean {
        val first = tickets.firstOrNull() ?: return false
        if (tickets.any { it.section != first.section || it.row != first.row }) return false
        val seats = tickets.map { it.seat.toIntOrNull() ?: return false }.sorted()
        return seats.zipWithNext().all { (a, b) -> b == a + 1 }
    }

    /** "12-15" for a block of seats, or the single seat. */
    fun getConsecutiveTicketsRange(tickets: List<AXSTicket>): String {
        val seats = tickets.map { it.seat }.sortedBy { it.toIntOrNull() ?: Int.MAX_VALUE }
        return if (seats.size > 1) "${seats.first()}-${seats.last()}" else seats.firstOrNull().orEmpty()
    }
}
