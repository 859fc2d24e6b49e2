package com.belrelia.sdk.auth.managers

import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.auth.api.auth.AXSProfileUpdateInfo
import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.managers.BaseManager
import org.koin.core.annotation.Single

/**
 * Keeps the signed-in profile up to date: fetches it again when the SDK starts and saves the
 * user's edits, through the web login's user info call or the legacy profile call.
 */
@Single
class ProfileUpdateManager internal constructor(
    internal val profileManager: ProfileManager,
    internal val webLoginFeatureManager: WebLoginFeatureManager,
    private val profileStore: ProfileStore,
) : BaseManager() {

    /**
     * Reloads the stored profile with its token; signed out, nothing is fetched.
     */
    fun fetchUserProfile(): AXSPendingResult<Unit> = AXSPendingResult {
        if (profileStore.profile == null) return@AXSPendingResult Result.success(Unit)
        profileManager.reloadUserProfile().execute().map { }
    }

    /**
     * Saves [updateInfo] for the signed-in user, then reloads the profile so the stored one shows
     * the saved values. Signed out, it fails as unauthorized without a request.
     */
    internal fun updateProfile(updateInfo: AXSProfileUpdateInfo, otpCookie: String?): AXSPendingResult<Any> = AXSPendingResult {
        val token = profileStore.profile?.token
            ?: return@AXSPendingResult Result.failure(AXSAuthorizationApiError.unauthorized)
        saveUserProfileAttempt(updateInfo, otpCookie, token)
            .onSuccess { profileManager.reloadUserProfile().execute() }
    }
}
