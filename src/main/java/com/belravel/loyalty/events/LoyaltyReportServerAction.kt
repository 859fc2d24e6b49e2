package com.belravel.loyalty.events

/**
 * Posted on the "LOYALTY_BUS" for each server action the loyalty program returns; LoyaltyManager
 * submits [event] (the action name) with [additionalParameters] without checking earn opportunities.
 */
class LoyaltyReportServerAction @JvmOverloads constructor(
    val event: String,
    val additionalParameters: Map<String, String> = emptyMap()
)
