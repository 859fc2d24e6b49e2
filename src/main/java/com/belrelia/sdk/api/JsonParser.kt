package com.belrelia.sdk.api

import com.belrelia.sdk.network.AXSApiError
import java.io.InputStream
import kotlin.reflect.KClass

interface JsonParser {
    fun <T : Any> parseJson(input: InputStream, clz: KClass<T>): T

    fun <T : Any> parseJson(input: String, clz: KClass<T>): T = parseJson(input.byteInputStream(), clz)

    fun toJson(obj: Any): String

    fun <T : AXSApiError> parseError(input: String, code: Int, clz: KClass<T>): T
}
