package com.belrelia.sdk.api

import com.belrelia.sdk.network.AXSApiError
import com.google.gson.GsonBuilder

import java.io.InputStream

import kotlin.reflect.KClass

internal abstract class BaseApiParser : JsonParser {
    /**
     * Built once on first use, so setup runs at most once per instance and any subclass state it
     * reads must be ready by then.
     */
    private val parser: JsonParser by lazy {
        JsonParserImpl(setup(GsonBuilder()).create())
    }

    /**
     * @param builder - an instance of GsonBuilder with potentially some additional settings set
     * @return - the gson builder with attached parsers
     */
    protected abstract fun setup(builder: GsonBuilder): GsonBuilder

    override fun <T : Any> parseJson(json: InputStream, kClass: KClass<T>): T =
        parser.parseJson(json, kClass)

    override fun toJson(obj: Any): String = parser.toJson(obj)

    override fun <T : AXSApiError> parseError(errorJson: String, responseCode: Int, kClass: KClass<T>): T =
        parser.parseError(errorJson, responseCode, kClass)
}
