package com.belrelia.sdk.auth.api.auth

import com.belrelia.sdk.api.AXSAuthorizationApiError

/**
 * An error of a sign-in call (log in, social sign-in, reset password). It tells apart the two
 * failures the sign-in screens treat on their own: wrong credentials (shown under the form, not
 * routed as an error) and a blocked IP (the synthetic 499 of IpBlockedInterceptor).
 */
open class AXSSignInError : AXSAuthorizationApiError() {
    /** The e-mail or password was refused ("invalid_grant", or a 401 on a sign-in call). */
    var invalidCredentials: Boolean = false

    /** The request was blocked by IP (the interceptor's 499 answer). */
    var ipBlocked: Boolean = false

    override fun parse(rawError: String?, code: Int) {
        super.parse(rawError, code)
        ipBlocked = code == IP_BLOCKED_CODE
        invalidCredentials = error == INVALID_GRANT || errorCode == INVALID_GRANT ||
            errorCode == INVALID_CREDENTIALS || code == 401
    }

    companion object {
        private const val IP_BLOCKED_CODE = 499
        private const val INVALID_GRANT = "invalid_grant"
        private const val INVALID_CREDENTIALS = "invalid_credentials"

        /** The error the screens show for refused credentials. */
        val InvalidCredentials: AXSSignInError
            get() = AXSSignInError().apply { invalidCredentials = true }
    }
}
