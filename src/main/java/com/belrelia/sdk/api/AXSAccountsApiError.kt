package com.belrelia.sdk.api

import com.belrelia.sdk.network.AXSApiError
import com.google.gson.JsonObject

/** An error of the accounts service, whose body carries `errorCode` and `message`. */
open class AXSAccountsApiError : AXSAuthorizationApiError() {
    override fun parseJson(json: JsonObject) {
        super.parseJson(json)
        json.optString("errorCode")?.let { code = it }
        json.optString("message")?.let { title = it }
    }
}
