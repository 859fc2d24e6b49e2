package com.belrelia.sdk.tickets.api.transfers

import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.utils.tryOrNull
import com.google.gson.JsonParser

class RecallTransferError : AXSAuthorizationApiError() {
    override fun parse(rawError: String?, code: Int) {
        // Base parsing runs first, so a string found in "errors" below overrides its message. An
        // empty array leaves the base message unchanged.
        super.parse(rawError, code)
        rawError?.let {
            // Use the first entry of the "errors" array as the message, if present
            it.tryOrNull {
                JsonParser.parseString(this)
                    .asJsonObject["errors"]
                    .asJsonArray.firstOrNull()?.asString
            }?.also { message = it }
        }
    }
}
