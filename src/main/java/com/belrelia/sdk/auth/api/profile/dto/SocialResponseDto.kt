/*
 * Serializable envelope whose single social field carries the SocialListDto passed on for mapping.
 */
package com.belrelia.sdk.auth.api.profile.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class SocialResponseDto(
    val social: SocialListDto
)
