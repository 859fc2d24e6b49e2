package com.cynetor.vnwebsdk.models

import com.cynetor.vnwebsdk.types.BridgeDataMethod
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The data configuration: a method and its keyed data.
 */
@Serializable
data class BridgeDataConfig(

    /**
     * Request method
     */
    var method: BridgeDataMethod? = null,

    /**
     * Data as JSON elements, keyed by name (default: empty).
     */
    var data: Map<String, JsonElement> = mapOf(),
)
