/*
 * Holds the fetched orders, the systems and API calls that failed, and the fetch time in epoch
 * milliseconds.
 */
package com.belrelia.sdk.tickets.models

import com.belrelia.sdk.shared.models.AXSOrder
import java.util.Date

data class AXSOrderHistory(
        val orders: List<AXSOrder>,
        val failedServices: List<AXSOrder.System>? = null,
        val apiErrors: List<String>? = null,
        private val time: Long = 0
    ) {
    val updated: Date get() = Date(this.time)
    /**
     * Set once at construction, and false when apiErrors is null.
     */
    val groupedTicketsError: Boolean = apiErrors?.any { it.equals("Get Grouped Tickets", ignoreCase = true) } ?: false
}
