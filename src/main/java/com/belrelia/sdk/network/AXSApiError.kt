package com.belrelia.sdk.network

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * An error answer of the API. It is built empty (see [AXSRequest.defaultErrorReader]) and fills
 * itself from the raw body and the HTTP code in [parse]. Bodies that are not JSON keep only the
 * code and the raw text.
 */
open class AXSApiError : Exception() {
    var responseCode: Int = 0
        protected set
    var code: String? = null
        protected set
    var title: String? = null
        protected set
    var errors: List<String> = emptyList()
        protected set
    var rawBody: String = ""
        protected set
    var isUnauthorized: Boolean = false

    /** The message to show: the body's title or first error, unless a subclass sets its own. */
    override var message: String? = null

    open val errorCode: String? get() = code

    open fun parse(rawError: String?, code: Int) {
        responseCode = code
        rawBody = rawError.orEmpty()
        isUnauthorized = code == 401
        val json = try {
            rawError?.let { JsonParser.parseString(it) }?.takeIf { it.isJsonObject }?.asJsonObject
        } catch (e: Exception) {
            null
        } ?: return
        parseJson(json)
        message = title ?: errors.firstOrNull()
    }

    protected open fun parseJson(json: JsonObject) {
        code = json.string("code") ?: json.string("errorCode") ?: json.string("error")
        title = json.string("title") ?: json.string("message") ?: json.string("error_description")
        errors = json.get("errors")?.takeIf { it.isJsonArray }?.asJsonArray
            ?.mapNotNull { e -> if (e.isJsonPrimitive) e.asString else e.asJsonObject?.let { it.string("message") ?: it.string("title") } }
            ?: emptyList()
    }

    private fun JsonObject.string(key: String): String? =
        get(key)?.takeIf { it.isJsonPrimitive }?.asString
}
