/*
 * Parses JSON streams into requested classes and serializes objects with an injected Gson. Error
 * bodies are handled differently: the error class is instantiated and left to parse the text and
 * response code itself.
 */
package com.belrelia.sdk.api

import com.belrelia.sdk.network.AXSApiError
import com.google.gson.Gson
import com.google.gson.stream.JsonReader

import java.io.InputStreamReader
import java.io.InputStream

import kotlin.reflect.KClass

import org.koin.core.annotation.Factory
import org.koin.core.annotation.Property
import org.koin.core.annotation.PropertyValue

@Factory
internal class JsonParserImpl(
    @Property("gson") private val gson: Gson
) : JsonParser {

    companion object {
        @PropertyValue("gson")
        val gson = Gson()
    }


    override fun <T : Any> parseJson(json: InputStream, kClass: KClass<T>): T =
        gson.fromJson(JsonReader(InputStreamReader(json)), kClass.java)

    override fun toJson(obj: Any): String = gson.toJson(obj)

    override fun <T : AXSApiError> parseError(errorJson: String, responseCode: Int, kClass: KClass<T>): T {
        // newInstance needs an accessible no-argument constructor on the error class. Without one,
        // reflection throws before parse runs.
        return kClass.java.newInstance().apply { parse(errorJson, responseCode) }
    }
}
