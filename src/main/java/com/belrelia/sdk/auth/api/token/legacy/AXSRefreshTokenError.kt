/*
 * Error type for refresh-token calls that keeps the base parsing but replaces the message with
 * text from the raw JSON body.
 */
package com.belrelia.sdk.auth.api.token.legacy

import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.api.optString
import com.belrelia.sdk.utils.tryOrNull
import com.google.gson.JsonParser

internal class AXSRefreshTokenError : AXSAuthorizationApiError() {
    override fun parse(rawError: String?, code: Int) {
        super.parse(rawError, code)

        // This overwrites whatever the base class set, and a null rawError leaves message null.
        message = parseError(rawError)
    }

    private fun parseError(err: String?): String? = err?.tryOrNull {
        val json = JsonParser.parseString(this).asJsonObject!!
        json.optString("error_description") ?: json.optString("message")
    }
}
