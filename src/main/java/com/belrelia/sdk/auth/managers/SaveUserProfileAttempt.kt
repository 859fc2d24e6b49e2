/*
 * Saves the user profile through one of two requests chosen by the web-login flag, passing the OTP
 * cookie to both and returning the executed call's Result.
 */
package com.belrelia.sdk.auth.managers

import com.belrelia.sdk.auth.api.auth.AXSProfileUpdateInfo
import com.belrelia.sdk.auth.api.auth.AXSSaveUserInfo
import com.belrelia.sdk.shared.models.AXSAccessToken

internal suspend fun ProfileUpdateManager.saveUserProfileAttempt(
    updateInfo: AXSProfileUpdateInfo,
    otpCookie: String?,
    accessToken: AXSAccessToken,
): Result<Any> = if (webLoginFeatureManager.isWebLoginEnabled()) {
    val location = updateInfo.location

    // Only the names and postal code are sent here, a null location yields a null postal code, and
    // the access token is not used.
    val saveUserInfo = AXSSaveUserInfo(
        firstName = updateInfo.firstName,
        lastName = updateInfo.lastName,
        postalCode = location?.postalCode
    )

    profileManager.saveUserInfo(saveUserInfo, otpCookie).execute()
} else {
    profileManager.saveUserProfile(updateInfo, accessToken, otpCookie).execute()
}
