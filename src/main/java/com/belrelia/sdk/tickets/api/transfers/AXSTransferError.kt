package com.belrelia.sdk.tickets.api.transfers

import com.belrelia.sdk.api.AXSOtpError
import com.belrelia.sdk.api.optBoolean
import com.google.gson.JsonObject

/**
 * An error of the transfer calls: besides asking for a one-time password, the server may answer
 * that the user is blocked from transferring ("cfBlocked").
 */
class AXSTransferError : AXSOtpError() {
    var cfBlocked: Boolean = false
        private set

    override fun parseJson(json: JsonObject) {
        super.parseJson(json)
        cfBlocked = json.optBoolean("cfBlocked") == true
    }
}
