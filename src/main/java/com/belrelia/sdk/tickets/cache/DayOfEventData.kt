/*
 * Pairs an order id with a Long timestamp; as a data class, equality compares both fields.
 */
package com.belrelia.sdk.tickets.cache

data class DayOfEventData(val orderId: String,
                          val shownTimestamp: Long)
