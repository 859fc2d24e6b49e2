package com.belrelia.sdk.payments.api.hyperwallet.models

import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.api.optString
import com.google.gson.JsonObject

/**
 * An error of the Hyperwallet account calls; [type] tells the known refusals apart by the code the
 * accounts service sends.
 */
class AXSHyperwalletError : AXSAuthorizationApiError() {
    var type: ErrorType = ErrorType.Unknown
        private set

    override fun parseJson(json: JsonObject) {
        super.parseJson(json)
        type = ErrorType.fromCode(json.optString("code") ?: json.optString("errorCode"))
    }

    enum class ErrorType(val code: String?) {
        DuplicateBankAccount("DUPLICATE_BANK_ACCOUNT"),
        BankAccountLimitExceeded("BANK_ACCOUNT_LIMIT_EXCEEDED"),
        DuplicateExternalAccount("DUPLICATE_EXTERNAL_ACCOUNT"),
        Unknown(null);

        companion object {
            fun fromCode(code: String?): ErrorType =
                entries.firstOrNull { it.code != null && it.code.equals(code, ignoreCase = true) } ?: Unknown
        }
    }
}
