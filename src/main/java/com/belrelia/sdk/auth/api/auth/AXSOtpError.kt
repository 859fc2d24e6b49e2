package com.belrelia.sdk.auth.api.auth

import com.belrelia.sdk.api.optString
import com.google.gson.JsonObject

/**
 * An error of the sign-in's one-time-code calls: on top of the OTP flags, whether too many codes
 * were asked for or tried ("max_requests_reached" / "max_attempts_reached").
 */
open class AXSOtpError : com.belrelia.sdk.api.AXSOtpError() {
    var maxRequestsReached: Boolean = false
        protected set

    override fun parseJson(json: JsonObject) {
        super.parseJson(json)
        val code = errorCode ?: json.optString("error")
        maxRequestsReached = code == MAX_REQUESTS_REACHED || code == MAX_ATTEMPTS_REACHED
    }

    private companion object {
        const val MAX_REQUESTS_REACHED = "max_requests_reached"
        const val MAX_ATTEMPTS_REACHED = "max_attempts_reached"
    }
}
