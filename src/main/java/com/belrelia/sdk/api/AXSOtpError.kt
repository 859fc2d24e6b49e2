package com.belrelia.sdk.api

import com.google.gson.JsonObject

/**
 * An error that may ask for a one-time password first: the body flags whether the protected
 * action token or the session token is missing.
 */
open class AXSOtpError : AXSAuthorizationApiError() {
    var otpProtectionTokenRequired: Boolean = false
        protected set
    var otpSessionTokenRequired: Boolean = false
        protected set

    override fun parseJson(json: JsonObject) {
        super.parseJson(json)
        otpProtectionTokenRequired = json.optBoolean("otpProtectionTokenRequired") == true ||
            code == OTP_PROTECTION_REQUIRED
        otpSessionTokenRequired = json.optBoolean("otpSessionTokenRequired") == true ||
            code == OTP_SESSION_REQUIRED
    }

    private companion object {
        const val OTP_PROTECTION_REQUIRED = "otp_protection_token_required"
        const val OTP_SESSION_REQUIRED = "otp_session_token_required"
    }
}
