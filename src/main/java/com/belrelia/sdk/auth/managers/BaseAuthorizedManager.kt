package com.belrelia.sdk.auth.managers

import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.managers.BaseManager

/**
 * Base class for managers that require the user to be authenticated.
 *
 * Provides a helper [authorized] function that resolves the current user's
 * profile and provides it to the calling code.
 */
abstract class BaseAuthorizedManager(protected val profileManager: ProfileManager) : BaseManager() {

    /**
     * Checks the authorization state and provides the current user profile
     * to the calling code when a user is logged in; fails with an
     * unauthorized error otherwise.
     */
    protected suspend fun <T> authorized(block: suspend (AXSUserProfile) -> Result<T>): Result<T> {
        // Result is never null, so the unauthorized failure appears only when there is no profile.
        // A failing Result from the block is passed through unchanged.
        return profileManager.profile?.let { block(it) } ?: Result.failure(AXSAuthorizationApiError.unauthorized)
    }
}
