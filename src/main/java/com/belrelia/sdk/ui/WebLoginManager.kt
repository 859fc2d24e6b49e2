/*
 * Declares the web-login session contract: token refresh, sign-out and session ending each return
 * an AXSPendingResult, and a sealed UI message carries the sign-out method.
 */
package com.belrelia.sdk.ui

import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.shared.models.AXSSignOutMethod
import com.belrelia.sdk.shared.models.AXSTokenResult

interface WebLoginManager {
    sealed class Message: UIMessage {
        data class SignOut(val method: AXSSignOutMethod): Message()
    }

    fun refreshToken(): AXSPendingResult<AXSTokenResult>
    /**
     * Both arguments may be omitted; the method then defaults to Manual and the message to null.
     */
    fun signOut(method: AXSSignOutMethod = AXSSignOutMethod.Manual, message: String? = null): AXSPendingResult<Unit>
    fun endSession(method: AXSSignOutMethod = AXSSignOutMethod.Manual): AXSPendingResult<Unit>
    fun signedInViaWebLogin(): Boolean
}
