package com.belrelia.sdk.auth.api.token

import com.belrelia.sdk.shared.models.AXSAccessToken
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import java.lang.reflect.Type

/**
 * Reads a legacy OAuth token response (`access_token`, `refresh_token`, `expires_in` in seconds)
 * into an [AXSAccessToken]; the camel-case names are read too. A missing access token fails the
 * parse, a missing refresh token reads as empty and a missing lifetime as null.
 */
internal class TokenDeserializer : JsonDeserializer<AXSAccessToken> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): AXSAccessToken {
        val obj = json?.takeIf { it.isJsonObject }?.asJsonObject ?: throw JsonParseException("Token is not an object")
        val accessToken = obj.text("access_token", "accessToken") ?: throw JsonParseException("No access token")
        return AXSAccessToken(
            accessToken = accessToken,
            refreshToken = obj.text("refresh_token", "refreshToken").orEmpty(),
            expiresIn = obj.text("expires_in", "expiresIn")?.toLongOrNull(),
        )
    }

    private fun JsonObject.text(vararg names: String): String? = names.firstNotNullOfOrNull { name ->
        get(name)?.takeIf { it.isJsonPrimitive }?.asString
    }
}
