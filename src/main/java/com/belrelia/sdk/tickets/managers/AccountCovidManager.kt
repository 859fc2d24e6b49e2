package com.belrelia.sdk.tickets.managers

import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.covid.managers.CovidManager
import com.belrelia.sdk.time.TimeProvider
import org.koin.core.annotation.Factory

/**
 * The health agreement of a Flash member's Mobile ID: shown until the member accepted it, in the
 * regions that ask for it.
 */
@Factory
class AccountCovidManager(
    private val covidManager: CovidManager,
    private val timeProvider: TimeProvider,
) {
    fun shouldShowCovidAgreement(user: AXSFlashUser): Boolean = with(covidManager) {
        shouldShowCovidAgreement(
            alreadyAccepted = hasAcceptedCovidAgreement(buildKey(user.memberId, user.region), buildLegacyKey(user.memberId, user.region)),
            supportedForRegion = isCovidPromptSupportedForRegion(user.region),
        )
    }

    /** The acceptance is stamped with the current time, in seconds. */
    fun saveCovidAgreement(user: AXSFlashUser) =
        covidManager.saveCovidAgreement(covidManager.buildKey(user.memberId, user.region), user.region, timeProvider.currentTimeInMillis / 1000)
}
