package com.belrelia.sdk.tickets.managers

import com.belrelia.sdk.covid.managers.CovidManager
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.time.TimeProvider
import org.koin.core.annotation.Single

/**
 * The health agreement of an order's tickets, kept per Flash member and region: an order asks for
 * it until its member accepted it, in the regions that ask for it. Orders without a member ask
 * for none.
 */
@Single
class TicketsCovidManager(
    private val covidManager: CovidManager,
    private val timeProvider: TimeProvider,
) {
    fun shouldShowCovidAgreement(order: AXSOrder): Boolean {
        val memberId = order.memberId ?: return false
        return with(covidManager) {
            shouldShowCovidAgreement(
                alreadyAccepted = hasAcceptedCovidAgreement(buildKey(memberId, order.region), buildLegacyKey(memberId, order.region)),
                supportedForRegion = isCovidPromptSupportedForRegion(order.region),
            )
        }
    }

    fun requiresCovidAgreement(order: AXSOrder): Boolean = shouldShowCovidAgreement(order)

    /** The acceptance is stamped with the current time, in seconds; an order without a member saves nothing. */
    fun saveCovidAgreement(order: AXSOrder) = order.memberId?.let { memberId ->
        covidManager.saveCovidAgreement(covidManager.buildKey(memberId, order.region), order.region, timeProvider.currentTimeInMillis / 1000)
    }
}
