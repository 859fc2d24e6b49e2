/*
 * Immutable kotlinx-serializable record of one communication opt-in; modifiedOn stays a nullable,
 * unparsed string.
 */
package com.belrelia.sdk.auth.api.profile.dto

import kotlinx.serialization.Serializable

@Serializable
data class CommunicationDto(
    val axsUserCommunicationId: Int,
    val optinTypeId: Int,
    val communicationTypeId: Int,
    val isActive: Boolean,
    val modifiedOn: String?
)
