package com.belrelia.sdk.tickets.ui.order.sell

import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.tickets.ui.shared.flows.AxsOrderInfo

import kotlin.Pair

/**
 * The region comes from the order and may be null.
 */
private suspend fun sellTicketsViewModelValidationReview1(
  pair1: Boolean,
  pair2: AxsOrderInfo
): Pair<Boolean, AXSRegionData?> = Pair(pair1, pair2.order.region)
