package com.belrelia.sdk.auth.api.accounts

import com.belrelia.sdk.api.AXSAccountsApiError
import com.google.gson.JsonObject

/**
 * An error of sending the change-phone-number e-mail; [duplicateNumber] when the new number is the
 * one the account already has.
 */
open class AXSSendChangePhoneNumberEmailError : AXSAccountsApiError() {
    var duplicateNumber: Boolean = false
        protected set

    override fun parseJson(json: JsonObject) {
        super.parseJson(json)
        duplicateNumber = errorCode.equals(DUPLICATE_NUMBER, ignoreCase = true)
    }

    private companion object {
        const val DUPLICATE_NUMBER = "duplicate_phone_number"
    }
}
