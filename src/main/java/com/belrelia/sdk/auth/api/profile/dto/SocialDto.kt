/*
 * Serializable record pairing a social entry's optional id with an active flag.
 */
package com.belrelia.sdk.auth.api.profile.dto

import kotlinx.serialization.Serializable

/**
 * Neither property has a default value, so kotlinx.serialization needs both keys present in the
 * JSON, though id may be null.
 */
@Serializable
data class SocialDto(
    val id: String?,
    val active: Boolean,
)
