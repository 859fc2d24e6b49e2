package com.belrelia.sdk.auth.api.profile.mappers

import com.belrelia.sdk.api.ApiResponseMapper
import com.belrelia.sdk.auth.api.profile.dto.SocialResponseDto
import com.belrelia.sdk.auth.models.AXSSocialType
import com.belrelia.sdk.auth.models.AXSUserProfile
import org.koin.core.annotation.Factory

/**
 * The social connections a connect or disconnect call answers with; networks the answer leaves
 * out are not in the map.
 */
@Factory
internal class SocialResponseMapper(
    private val socialListMapper: SocialListMapper,
) : ApiResponseMapper<SocialResponseDto, Map<AXSSocialType, AXSUserProfile.Social>> {

    override fun map(input: SocialResponseDto): Map<AXSSocialType, AXSUserProfile.Social> =
        buildMap {
            socialListMapper.map(input.social).forEach { (type, social) ->
                if (social != null) put(type, social)
            }
        }
}
