package com.belrelia.sdk.auth.api

import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.ui.WebLoginManager

import org.koin.core.annotation.Factory

/**
 * Unified entry point for OTP-protected actions.
 * Routes to a legacy or identity pipeline depending on the **current** sign-in method —
 * resolved per-call from [WebLoginManager], never cached. The chosen pipeline is called once.
 */
@Factory
internal class ProtectedActionHandler(
    private val legacy: ProtectedActionLegacyHandler,
    private val identity: ProtectedActionIdentityHandler,
    private val webLoginManager: WebLoginManager,
) {
    /**
     * otpType defaults to null, but otpToken has no default here and must be passed, even as null.
     */
    suspend operator fun <T> invoke(
        otpType: AXSOtpType? = null,
        otpToken: String?,
        call: suspend () -> Result<T>,
    ): Result<T> {
        // Checked on every call, so a change of sign-in method between calls takes effect at once.
        val provider = if (webLoginManager.signedInViaWebLogin()) identity else legacy
        return provider.invoke(otpType, otpToken, call)
    }
}
