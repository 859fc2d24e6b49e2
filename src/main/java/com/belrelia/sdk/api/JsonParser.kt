/*
 * Parses JSON from streams or strings into a requested class, serializes objects, and builds typed
 * API errors from an error body and an HTTP code; the reified helpers let callers leave out the
 * class.
 */
package com.belrelia.sdk.api

import com.belrelia.sdk.network.AXSApiError
import java.io.InputStream
import kotlin.reflect.KClass

interface JsonParser {
    fun <T : Any> parseJson(json: InputStream, kClass: KClass<T>): T

    /**
     * The string is wrapped in a byte stream and handed to the stream form.
     */
    fun <T : Any> parseJson(json: String, kClass: KClass<T>): T = parseJson(json.byteInputStream(), kClass)

    fun toJson(obj: Any): String

    fun <T : AXSApiError> parseError(errorJson: String, responseCode: Int, kClass: KClass<T>): T
}

/** [JsonParser.parseJson] for the type the caller expects. */
inline fun <reified T : Any> JsonParser.parseJson(json: InputStream): T = parseJson(json, T::class)

/** [JsonParser.parseError] for the error type the caller expects. */
inline fun <reified T : AXSApiError> JsonParser.parseError(errorJson: String, responseCode: Int): T =
    parseError(errorJson, responseCode, T::class)
