/*
 * Converts a billing-address DTO into the shared billing model by copying all six address fields
 * unchanged, with no defaults or validation; Koin's @Factory annotation yields a new mapper
 * instance for each injection.
 */
package com.belrelia.sdk.tickets.api.history.mappers

import com.belrelia.sdk.api.ApiResponseMapper
import com.belrelia.sdk.shared.models.AXSBillingInfo
import com.belrelia.sdk.tickets.api.history.dto.BillingInfoDto
import org.koin.core.annotation.Factory

@Factory
internal class BillingInfoMapper : ApiResponseMapper<BillingInfoDto, AXSBillingInfo> {
    override fun map(response: BillingInfoDto): AXSBillingInfo {
        return AXSBillingInfo(
            line1 = response.line1,
            line2 = response.line2,
            city = response.city,
            state = response.state,
            zip = response.zip,
            country = response.country
        )
    }
}
