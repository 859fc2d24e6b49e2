package com.belrelia.sdk.auth.api.auth

import com.belrelia.sdk.api.BaseApiParser
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.auth.api.token.TokenDeserializer
import com.belrelia.sdk.shared.models.AXSAccessToken
import com.google.gson.GsonBuilder
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

/**
 * Bound under the name "Auth", which AuthApi injects to parse its responses; the access tokens
 * they carry are read by TokenDeserializer.
 */
@Factory(binds = [JsonParser::class])
@Named("Auth")
internal class AuthApiParser : BaseApiParser() {

    override fun setup(builder: GsonBuilder): GsonBuilder =
        builder.registerTypeAdapter(AXSAccessToken::class.java, TokenDeserializer())
}
