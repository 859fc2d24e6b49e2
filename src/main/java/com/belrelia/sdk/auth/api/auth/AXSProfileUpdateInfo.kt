/*
 * Holds optional profile fields for an update; each defaults to null, so an instance can be built
 * with only the fields being set.
 */
package com.belrelia.sdk.auth.api.auth

import com.belrelia.sdk.auth.models.AXSUserProfile

/**
 * Location and the two social entries reuse nested types from AXSUserProfile.
 */
internal data class AXSProfileUpdateInfo(
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val location: AXSUserProfile.Location? = null,
    val isMarketingConsent: Boolean? = null,
    val acceptedPrivacyPolicyUrl: String? = null,
    val acceptedTermsUrl: String? = null,
    val facebookInfo: AXSUserProfile.Social? = null,
    val blizzardInfo: AXSUserProfile.Social? = null,
)
