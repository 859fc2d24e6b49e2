/*
 * Holds a user profile in serialized form, with nested record types for member emails, user
 * attributes and member attributes, and is marked for both kotlinx.serialization and Gson.
 */
package com.belrelia.sdk.auth.api.profile.dto

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class ProfileDto(
    val id: String,
    @SerializedName("first_name")
    val firstName: String?,
    @SerializedName("last_name")
    val lastName: String?,
    val email: String,
    val location: LocationDto?,
    val isNative: Boolean,
    val additionalUserAttributes: List<UserAttribute>,
    val membersEmails: List<MemberEmail>,
    val communications: List<CommunicationDto>,
    val marketingConsent: Boolean?,
    @SerializedName("privacy_policy")
    val privacyPolicy: String?,
    @SerializedName("terms_conditions")
    val termsConditions: String?,
    val verifiedPhoneNumber:String?,
    val verifiedPhoneCountryCode:Int?,
    val verifiedPhoneMfaId:String?,
    val memberAttributes: List<MemberAttribute>,
    val social: SocialListDto?
) {
    @Serializable
    data class MemberEmail(
        val memberId: Long,
        val email: String,
        val regionId: String
    )

    /**
     * Category is a plain Int and region may be null; neither value is checked here.
     */
    @Serializable
    data class UserAttribute(
        val key: String,
        val value: String,
        val category: Int,
        val region: String?
    )
    @Serializable
    data class MemberAttribute(
        val id: Long,
        val mobileId: Long,
        val region: String
    )
}
