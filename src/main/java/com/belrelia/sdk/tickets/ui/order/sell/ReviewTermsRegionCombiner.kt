/*
 * Pairs the accepted flag (first) with the order's region from the order info (second); the region
 * slot may be null.
 */
package com.belrelia.sdk.tickets.ui.order.sell

import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.tickets.ui.shared.flows.AxsOrderInfo

import kotlin.Pair

private suspend fun combineReviewTermsRegion(
  accepted: Boolean,
  orderInfo: AxsOrderInfo
): Pair<Boolean, AXSRegionData?> = Pair(accepted, orderInfo.order.region)
