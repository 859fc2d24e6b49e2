package com.belrelia.sdk.payments.api

import com.belrelia.sdk.api.AXSOtpError
import com.belrelia.sdk.api.optString
import com.google.gson.JsonParser

/**
 * Represents an API error specific to user bank account operations.
 *
 * Extends [AXSOtpError] and takes the error message from the `message` or
 * `error_description` field of the raw error body.
 */
class AXSUserBankAccountApiError : AXSOtpError() {
    override fun parse(rawError: String?, code: Int) {
        super.parse(rawError, code)
        // Replaces the message set by the parent parse, even with null when neither field is
        // present.
        message = parseMessage(rawError = rawError)
    }

    private fun parseMessage(rawError: String?): String? {
        return try {
            rawError?.let {
                val json = JsonParser.parseString(it).asJsonObject
                // message wins over error_description when both exist.
                json.optString("message") ?: json.optString("error_description")
            }
        } catch (e: Exception) {
            null
        }
    }
}
