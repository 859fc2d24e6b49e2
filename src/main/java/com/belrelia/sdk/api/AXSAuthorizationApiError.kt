package com.belrelia.sdk.api

import com.belrelia.sdk.network.AXSApiError
import com.google.gson.JsonObject

/**
 * An error of the authorization (OAuth) endpoints: `error` is the code and `error_description`
 * the message, on top of what [AXSApiError] reads.
 */
open class AXSAuthorizationApiError : AXSApiError() {
    /** The OAuth error code, such as "invalid_grant". */
    var error: String? = null
        protected set

    override fun parseJson(json: JsonObject) {
        super.parseJson(json)
        error = json.optString("error")
        json.optString("error_description")?.let { title = it }
    }

    companion object {
        /** A fresh "not signed in" error, for calls that need a signed-in user and have none. */
        val unauthorized: AXSAuthorizationApiError
            get() = AXSAuthorizationApiError().apply { parse(null, 401) }
    }
}
