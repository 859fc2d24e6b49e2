/*
 * Refines the createHyperwalletAccount error message after the base parse: if the JSON body's
 * "message" starts with the constraint-violations prefix, the message becomes the rest of that
 * text, trimmed and with its first letter capitalised; otherwise the base result stands.
 */
package com.belrelia.sdk.payments.api.hyperwallet.models

import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.api.optString
import com.google.gson.JsonParser

/**
 * The error object returned when the `createHyperwalletAccount` operation fails.
 */
public class CreateHyperwalletAccountError internal constructor() : AXSAuthorizationApiError() {

    override fun parse(rawError: String?, code: Int) {
        super.parse(rawError, code)
        // Null bodies, invalid JSON and JSON that is not an object are skipped without error.
        rawError?.let { error ->
            (runCatching { JsonParser.parseString(error) }.getOrNull()?.takeIf { it.isJsonObject }?.asJsonObject)?.let { jsonObject ->
                val message = jsonObject.optString("message")
                message?.let { errorMessage ->
                    parseMessage(errorMessage)?.let { parsedMessage ->
                        this.message = parsedMessage
                    }
                }
            }
        }
    }

    private fun parseMessage(errorMessage: String): String? {
        return errorMessage.let {
            if (it.startsWith(CONSTRAINTS_ERROR_PREFIX)) {
                val message = it.removePrefix(CONSTRAINTS_ERROR_PREFIX).trim()
                // Example: "CONSTRAINT_VIOLATIONS: iban is invalid" yields "Iban is invalid".
                message.replaceFirstChar { first -> first.uppercaseChar() }
            } else {
                null
            }
        }
    }

    companion object {
        private const val CONSTRAINTS_ERROR_PREFIX = "CONSTRAINT_VIOLATIONS:"
    }
}
