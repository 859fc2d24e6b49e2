package com.belrelia.sdk.api

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/*
 * Lenient readers for Gson trees: a missing key, a JSON null or a value of another type gives
 * null instead of throwing.
 */

private fun JsonObject.primitive(key: String) =
    get(key)?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive

fun JsonObject.optString(key: String): String? = primitive(key)?.asString

fun JsonObject.optInt(key: String): Int? =
    primitive(key)?.let { p -> if (p.isNumber) p.asInt else p.asString.toIntOrNull() }

fun JsonObject.optLong(key: String): Long? =
    primitive(key)?.let { p -> if (p.isNumber) p.asLong else p.asString.toLongOrNull() }

fun JsonObject.optDouble(key: String): Double? =
    primitive(key)?.let { p -> if (p.isNumber) p.asDouble else p.asString.toDoubleOrNull() }

fun JsonObject.optNumber(key: String): Number? =
    primitive(key)?.takeIf { it.isNumber }?.asNumber

fun JsonObject.optBoolean(key: String): Boolean? =
    primitive(key)?.let { p ->
        when {
            p.isBoolean -> p.asBoolean
            p.isNumber -> p.asInt != 0
            else -> p.asString.toBooleanStrictOrNull()
        }
    }

fun JsonObject.optJsonObject(key: String): JsonObject? =
    get(key)?.takeIf { it.isJsonObject }?.asJsonObject

fun JsonObject.optJsonArray(key: String): JsonArray? =
    get(key)?.takeIf { it.isJsonArray }?.asJsonArray

fun JsonElement.optString(key: String): String? = (this as? JsonObject)?.optString(key)

/** Runs [block] on this value and returns it, so an error can be adjusted inline. */
inline fun <T> T.with(block: T.() -> Unit): T = apply(block)
