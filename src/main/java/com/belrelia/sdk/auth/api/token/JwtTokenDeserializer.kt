/*
 * Turns a web login token answer into a GetJwtTokenResult holding the JWT triple and the claims
 * JwtClaimsParser reads from its access token.
 */
package com.belrelia.sdk.auth.api.token

import com.belrelia.sdk.auth.api.token.jwt.GetJwtTokenResult
import com.belrelia.sdk.auth.managers.JwtClaimsParser
import com.belrelia.sdk.auth.models.AXSJwtToken
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

/**
 * Reads a web login token response (`id_token`, `access_token`, `refresh_token`, `expires_in`)
 * into the JWT and the claims of its access token.
 */
internal class JwtTokenDeserializer(
    private val claimsParser: JwtClaimsParser
) : JsonDeserializer<GetJwtTokenResult> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): GetJwtTokenResult {
        // A null or non-object element fails with JsonParseException.
        val obj = json?.takeIf { it.isJsonObject }?.asJsonObject ?: throw JsonParseException("Token is not an object")
        // Only the access token is required, since the claims are read from it.
        val accessToken = obj.get("access_token")?.asString ?: throw JsonParseException("No access token")
        // A missing id or refresh token becomes an empty string.
        val jwt = AXSJwtToken(
            idToken = obj.get("id_token")?.asString.orEmpty(),
            accessToken = accessToken,
            refreshToken = obj.get("refresh_token")?.asString.orEmpty()
        )
        // A missing expires_in is passed to the claims parser as 0.
        return GetJwtTokenResult(jwt, claimsParser.getClaimsFromToken(accessToken, obj.get("expires_in")?.asLong ?: 0L))
    }
}
