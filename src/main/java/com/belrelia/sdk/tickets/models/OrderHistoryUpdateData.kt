/*
 * Bundles one order-history update request: start time, optional end date and two flags.
 */
package com.belrelia.sdk.tickets.models

import com.belrelia.sdk.shared.models.AXSTime

internal data class OrderHistoryUpdateData(
    val madeAt: AXSTime,
    val endDate: AXSTime?,
    val ignoreCache: Boolean,
    val forceRefresh: Boolean
)
