/*
 * Wraps a list of the user profile's CommunicationInfo entries in one object.
 */
package com.belrelia.sdk.auth.api.auth

import com.belrelia.sdk.auth.models.AXSUserProfile

data class SaveCommunicationsPayload(
    val communications: List<AXSUserProfile.CommunicationInfo>,
)
