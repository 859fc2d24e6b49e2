package com.cynetor.vnwebsdk.extensions

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement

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
