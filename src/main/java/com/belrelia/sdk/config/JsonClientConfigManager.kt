package com.belrelia.sdk.config

import android.content.Context
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Reads the per-client configuration from a JSON resource:
 * `{"clients": {"<short client id>": {"features": ["otpSignIn", ...]}}, "default": {"features": []}}`.
 * A client with no entry gets the default entry.
 */
class JsonClientConfigManager(
    context: Context,
    configRes: Int,
    private val shortClientId: Int
) : ClientConfigManager {

    private val config: JsonObject? = try {
        context.resources.openRawResource(configRes).bufferedReader().use {
            JsonParser.parseReader(it).asJsonObject
        }
    } catch (e: Exception) {
        null
    }

    private val features: Set<String> by lazy {
        val entry = config?.getAsJsonObject("clients")?.getAsJsonObject(shortClientId.toString())
            ?: config?.getAsJsonObject("default")
        entry?.getAsJsonArray("features")?.map { it.asString }?.toSet() ?: emptySet()
    }

    override fun isFeatureEnabled(feature: AXSSDKFeature): Boolean = feature.key in features
}
