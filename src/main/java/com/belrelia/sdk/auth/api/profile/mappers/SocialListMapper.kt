/*
 * Turns a SocialListDto into a map keyed by each AXSSocialType, pairing each type with its account
 * id and active flag.
 */
package com.belrelia.sdk.auth.api.profile.mappers

import com.belrelia.sdk.api.ApiResponseMapper
import com.belrelia.sdk.auth.api.profile.dto.SocialListDto
import com.belrelia.sdk.auth.models.AXSSocialType
import com.belrelia.sdk.auth.models.AXSUserProfile
import org.koin.core.annotation.Factory

@Factory
internal class SocialListMapper : ApiResponseMapper<SocialListDto, Map<AXSSocialType, AXSUserProfile.Social?>> {

    override fun map(response: SocialListDto): Map<AXSSocialType, AXSUserProfile.Social?> {
        // Every enum entry gets a key; a type whose key is absent from the response maps to null
        // rather than being dropped.
        return AXSSocialType.entries.associateWith { socialType ->
            response[socialType.key]?.let { dto ->
                AXSUserProfile.Social(dto.id, dto.active)
            }
        }
    }
}
