/*
 * Holds one user's account data as a data class: name, email, optional phone, consent flags and
 * accepted policy links, social account info, location, communications and attributes.
 */
package com.belrelia.sdk.auth.api.auth

import com.belrelia.sdk.auth.models.AXSAccountPhoneNumber
import com.belrelia.sdk.auth.models.AXSUserProfile

/**
 * Only phone, consent, the two policy URLs, the three social entries and location may be null; the
 * two lists and the remaining fields are always non-null.
 */
internal data class UserPreferenceResponse(
    val id: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val phone: AXSAccountPhoneNumber?,
    val isMarketingConsent: Boolean?,
    val acceptedPrivacyPolicyUrl: String?,
    val acceptedTermsUrl: String?,
    val isNative: Boolean,
    val facebookInfo: AXSUserProfile.Social?,
    val blizzardInfo: AXSUserProfile.Social?,
    val appleInfo: AXSUserProfile.Social?,
    val location: AXSUserProfile.Location?,
    val communications: List<AXSUserProfile.CommunicationInfo>,
    val attributes: List<AXSUserAttribute>
)
