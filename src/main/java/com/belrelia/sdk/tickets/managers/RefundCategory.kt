package com.belrelia.sdk.tickets.managers

import com.belrelia.sdk.shared.models.AXSRefund.Status

/**
 * Groups of refund statuses. A ticket or order without a refund (null status) has not started
 * one.
 */
internal object RefundCategory {
    val NotStarted: List<Status?> = listOf(null, Status.Unknown, Status.Available)

    val Processed: List<Status?> = listOf(Status.Refunded, Status.DonationProcessed, Status.DonationApproved)

    val Declined: List<Status?> = listOf(Status.Error)
}
