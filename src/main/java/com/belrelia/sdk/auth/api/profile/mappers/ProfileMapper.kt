/*
 * Builds an AXSUserProfile from input.profile. Social connections go through SocialListMapper and
 * location through LocationMapper. Attributes are rebuilt per member and handed to
 * ProfileManager.parseUserAttributes, whose result fills the account flags. The phone is set only
 * when its number and country code are both present.
 */
package com.belrelia.sdk.auth.api.profile.mappers

import com.belrelia.sdk.api.ApiResponseMapper
import com.belrelia.sdk.auth.api.auth.AXSUserAttribute
import com.belrelia.sdk.auth.api.profile.dto.ProfileResponseDto
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSAccountPhoneNumber
import com.belrelia.sdk.auth.models.AXSNotificationType
import com.belrelia.sdk.auth.models.AXSSocialType
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.shared.models.AXSAccessToken
import org.koin.core.annotation.Factory

/**
 * The profile service's answer as a user profile. The answer carries no token: the repository
 * sets the one the profile was loaded with. Linked accounts, COVID notices and the account flags
 * come from the additional user attributes, read as ProfileManager reads them; an attribute's key
 * starts with the member id it belongs to ("MEMBERID-NAME").
 */
@Factory
internal class ProfileMapper(
    private val locationMapper: LocationMapper,
    private val socialListMapper: SocialListMapper,
) : ApiResponseMapper<ProfileResponseDto, AXSUserProfile> {

    override fun map(input: ProfileResponseDto): AXSUserProfile {
        val profile = input.profile
        // A null social list gives an empty map, so every social lookup below gives null.
        val social: Map<AXSSocialType, AXSUserProfile.Social?> =
            profile.social?.let { socialListMapper.map(it) } ?: emptyMap()
        val phoneNumber = profile.verifiedPhoneNumber
        val countryCode = profile.verifiedPhoneCountryCode
        // The member id is the key's text before its first '-', e.g. "123-FLASH" gives "123"; a
        // key with no '-' gives the whole key.
        val attributes = ProfileManager.parseUserAttributes(profile.additionalUserAttributes.map { attribute ->
            val memberId = attribute.key.substringBefore('-')
            // Matches by comparing each member's id as text with that prefix; the first match
            // wins, and no match leaves the e-mail null.
            val email = profile.membersEmails.firstOrNull { it.memberId.toString() == memberId }?.email
            // The region goes both into the attribute's Id and onto the attribute itself.
            AXSUserAttribute(AXSUserAttribute.Id(memberId, attribute.region, email), attribute.key, attribute.value, attribute.category, attribute.region)
        })
        // Null first or last names become empty strings.
        return AXSUserProfile(
            id = profile.id,
            firstName = profile.firstName.orEmpty(),
            lastName = profile.lastName.orEmpty(),
            email = profile.email,
            phone = if (!phoneNumber.isNullOrEmpty() && countryCode != null) {
                // Reached only for a non-empty number with a country code, e.g. "5551234" with 1;
                // a missing MFA id becomes "".
                AXSAccountPhoneNumber(profile.verifiedPhoneMfaId.orEmpty(), countryCode, phoneNumber)
            } else {
                // Also taken when just one of number or country code is present.
                null
            },
            isMarketingConsent = profile.marketingConsent,
            acceptedPrivacyPolicyUrl = profile.privacyPolicy,
            acceptedTermsUrl = profile.termsConditions,
            isNative = profile.isNative,
            facebookInfo = social[AXSSocialType.Facebook],
            blizzardInfo = social[AXSSocialType.Blizzard],
            appleInfo = social[AXSSocialType.Apple],
            location = profile.location?.let(locationMapper::map),
            token = AXSAccessToken("", ""),
            communicationPreferences = profile.communications.map { communication ->
                AXSUserProfile.CommunicationInfo(
                    id = communication.axsUserCommunicationId,
                    type = AXSNotificationType.fromCode(communication.optinTypeId),
                    communicationType = AXSUserProfile.CommunicationInfo.CommunicationType.fromCode(communication.communicationTypeId),
                    justCreated = false,
                    isActive = communication.isActive,
                )
            },
            covidNoticeAcceptedEvents = attributes.covidNoticeAcceptedEvents,
            isTempAccount = attributes.isTempAccount,
            linkedFlashUsers = attributes.flashUsers,
            isKYCRequired = attributes.isKYCRequired,
            bypassOtpTransfer = attributes.bypassOtpTransfer,
        )
    }
}
