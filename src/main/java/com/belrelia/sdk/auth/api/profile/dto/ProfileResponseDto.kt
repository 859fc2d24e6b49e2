/*
 * Wraps a JSON object whose single "profile" key holds a ProfileDto.
 */
package com.belrelia.sdk.auth.api.profile.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class ProfileResponseDto(val profile: ProfileDto)
