package com.belrelia.sdk.ui

import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.shared.models.AXSSignOutMethod
import com.belrelia.sdk.shared.models.AXSTokenResult

/**
 * The web-login manager used when no auth plugin provides one: nothing is signed in through the
 * web, so a token refresh fails and sign-out has nothing to end.
 */
class WebLoginManagerStub : WebLoginManager {
    override fun refreshToken(): AXSPendingResult<AXSTokenResult> =
        AXSPendingResult.failure(IllegalStateException("Web login is not available"))

    override fun signOut(method: AXSSignOutMethod, message: String?): AXSPendingResult<Unit> =
        AXSPendingResult.success(Unit)

    override fun endSession(method: AXSSignOutMethod): AXSPendingResult<Unit> =
        AXSPendingResult.success(Unit)

    override fun signedInViaWebLogin(): Boolean = false
}
