/*
 * Builds one fixed set of sample auth models when the object is first used: a flash user, a user
 * profile that embeds that flash user, and a push communication setting. All three are exposed as
 * read-only values for preview code.
 */
package com.belrelia.sdk.auth

import com.belrelia.sdk.auth.models.AXSAccountPhoneNumber
import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.auth.models.AXSNotificationType
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.shared.models.AXSAccessToken
import com.belrelia.sdk.shared.models.AXSRegionData

object PreviewData {
    val flashUser: AXSFlashUser
    val userProfile: AXSUserProfile
    val communicationInfo: AXSUserProfile.CommunicationInfo

    init {
        // This must be assigned before userProfile, because the profile's last argument reads it
        // inside the same init block.
        flashUser = AXSFlashUser(
            memberId = 7384934,
            mobileId = 12342134,
            region = AXSRegionData.US,
            regionId = AXSRegionData.US.regionId,
            email = "johndoe@test.com",
        )
        // Arguments after phone are positional and bind in the constructor's parameter order.
        // Adding or reordering AXSUserProfile parameters would silently shift them.
        userProfile = AXSUserProfile(
            id = "213",
            firstName = "John",
            lastName = "Doe",
            email = "johndoe@test.com",
            phone = AXSAccountPhoneNumber(
                id = "",
                countryCode = 1,
                number = "1234567890",
            ),
            false,
            null,
            null,
            true,
            null,
            null,
            null,
            null,
            AXSAccessToken(
                accessToken = "access_token",
                refreshToken = "refresh_token",
            ),
            emptyList(),
            emptyList(),
            false,
            listOf(flashUser),
        )

        communicationInfo = AXSUserProfile.CommunicationInfo(
            id = 3838,
            type = AXSNotificationType.OffersForYou,
            communicationType = AXSUserProfile.CommunicationInfo.CommunicationType.Push,
            justCreated = false,
            isActive = true,
        )
    }
}
