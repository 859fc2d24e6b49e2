/*
 * Holds an item's refund state, deadline and allowed actions; Status maps numeric refund codes to
 * named states.
 */
package com.belrelia.sdk.shared.models

/**
 * Refund status information for an item.
 */
data class AXSRefund(
    val status: Status,
    val code: Int,
    val deadline: AXSTime,
    val allowRefund: Boolean,
    val allowDonate: Boolean
) {
    enum class Status(private val code: Int) {Unknown(0), Available(1), Requested(2), Pending(3), Error(4), DonationPending(5), DonationProcessed(6), Refunded(7), DonationApproved(8);
        companion object {
            fun parse(refundCode: Int): Status {
                // An unmatched code, such as 12, falls back to Unknown rather than throwing.
                return Status.values().firstOrNull { refundCode == it.code } ?: Unknown
            }
        }
    }
}
