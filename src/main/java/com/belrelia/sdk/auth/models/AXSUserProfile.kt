/*
 * Holds a user's account profile, including its access token, as immutable values, with nested
 * types for location, social accounts, notice acceptances and communication settings.
 */
package com.belrelia.sdk.auth.models

import com.belrelia.sdk.shared.models.AXSAccessToken

/**
 * Only communicationPreferences, relatedCustomersInfo, isKYCRequired and bypassOtpTransfer have
 * defaults, so every other field must be passed; isKYCRequired is nullable but defaults to false,
 * not null.
 */
data class AXSUserProfile(
    val id: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val phone: AXSAccountPhoneNumber?,
    val isMarketingConsent: Boolean?,
    val acceptedPrivacyPolicyUrl: String?,
    val acceptedTermsUrl: String?,
    val isNative: Boolean,
    val facebookInfo: Social?,
    val blizzardInfo: Social?,
    val appleInfo: Social?,
    val location: Location?,
    val token: AXSAccessToken,
    val communicationPreferences: List<CommunicationInfo>? = null,
    val covidNoticeAcceptedEvents: List<CovidNoticeAcceptedInfo>,
    val isTempAccount: Boolean,
    val linkedFlashUsers: List<AXSFlashUser>,
    val relatedCustomersInfo: List<AXSCustomerInfo>? = null,
    val isKYCRequired: Boolean? = false,
    val bypassOtpTransfer: Boolean = false,
) {

    /**
     * Every field defaults to null, so Location() builds a location with no coordinates or postal
     * code.
     */
    data class Location(
        val lat: Double? = null,
        val lng: Double? = null,
        val postalCode: String? = null
    )

    data class Social(
        val id: String?,
        val isActive: Boolean
    )

    data class CovidNoticeAcceptedInfo(
        val key: String,
        val timestamp: Long,
        val regionId: String?
    )

    data class CommunicationInfo(
        val id: Int,
        val type: AXSNotificationType,
        val communicationType: CommunicationType?,
        val justCreated: Boolean,
        val isActive: Boolean
    ) {
        /**
         * Each constant carries an integer code that fromCode matches against.
         */
        enum class CommunicationType(val code: Int) {
            Email(2),
            Push(3);

            companion object {
                fun fromCode(code: Int): CommunicationType? {
                    // Scans the constants in order: fromCode(3) returns Push, while an unlisted
                    // code such as 1 returns null instead of throwing.
                    return entries.find { it.code == code }
                }
            }
        }
    }
}
