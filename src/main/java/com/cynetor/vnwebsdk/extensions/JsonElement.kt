package com.cynetor.vnwebsdk.extensions

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.decodeFromJsonElement

fun JsonElement.getAsString(): String {
    // Strips every double quote, not just the surrounding pair, so quotes inside the value are
    // lost.
    return this.toString().replace("\"", "")
}

fun JsonElement.getAsStringList(): List<String> {
    return if (this is JsonArray) {
        Json.decodeFromJsonElement<List<String>?>(this) as List<String>
    } else {
        // Non-array elements yield an empty list.
        listOf()
    }
}

fun JsonElement.getAsJsonArray(): JsonArray? {
    return if (this is JsonArray) {
        this
    } else {
        null
    }
}

/**
 * The text of a JSON primitive (a string without its quotes, a number or a boolean as written);
 * null for JSON null, objects and arrays.
 */
val JsonElement.asString: String?
    @JvmName("asStringOrNull")
    get() = (this as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content
