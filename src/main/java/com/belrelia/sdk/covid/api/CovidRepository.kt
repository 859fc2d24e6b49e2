package com.belrelia.sdk.covid.api

import com.belrelia.sdk.auth.api.auth.AXSUserAttribute
import com.belrelia.sdk.network.AXSCall
import org.koin.core.annotation.Factory

/**
 * Saves a health agreement acceptance on the user's account as an additional attribute: the
 * agreement key, accepted at the given time (seconds) in the given region.
 */
@Factory
internal class CovidRepository(
    private val api: CovidApi,
) {
    fun saveCovidAgreement(email: String, key: String, regionId: String, timestamp: Long) = AXSCall {
        api.saveCovidAgreement(
            email,
            AXSUserAttribute(
                id = AXSUserAttribute.Id(memberId = key.substringBefore('-'), region = regionId, email = email),
                key = key,
                value = timestamp.toString(),
                category = COVID_AGREEMENT_CATEGORY,
                region = regionId,
            ),
        )
    }

    private companion object {
        const val COVID_AGREEMENT_CATEGORY = 6
    }
}

/** Body of the account attributes call. */
internal data class AdditionalAttributesPayload(
    val additionalAttributes: List<AXSUserAttribute>,
)
