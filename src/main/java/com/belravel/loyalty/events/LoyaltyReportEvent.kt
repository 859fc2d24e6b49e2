package com.belravel.loyalty.events

import com.belravel.loyalty.model.achievement.RequirementAction

/**
 * Posted on the "LOYALTY_BUS" when the user does something that may earn loyalty points.
 * LoyaltyManager turns [event] into its action name and submits it with [additionalParameters]
 * when the program lists it as an earn opportunity.
 */
class LoyaltyReportEvent @JvmOverloads constructor(
    val event: RequirementAction,
    val additionalParameters: Map<String, String> = emptyMap()
)
