/*
 * Supplies the JSON parser bound under the name Token. Its Gson setup hands every
 * GetJwtTokenResult to a JwtTokenDeserializer built with the injected claims parser.
 */
package com.belrelia.sdk.auth.api.token.jwt

import com.belrelia.sdk.api.BaseApiParser
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.auth.api.token.JwtTokenDeserializer
import com.belrelia.sdk.auth.managers.JwtClaimsParser
import com.google.gson.GsonBuilder
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

@Factory(binds = [JsonParser::class])
@Named("Token")
internal class GetTokenApiParser(private val claimsParser: JwtClaimsParser) : BaseApiParser() {

    /**
     * Registration adds to the builder it receives and returns that same builder.
     */
    override fun setup(builder: GsonBuilder): GsonBuilder =
        builder.registerTypeAdapter(GetJwtTokenResult::class.java, JwtTokenDeserializer(claimsParser))
}
