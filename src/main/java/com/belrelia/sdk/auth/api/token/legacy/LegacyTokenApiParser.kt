/*
 * Supplies the JSON parser bound under the name LegacyToken, which LegacyTokenApi injects. Its
 * Gson builder decodes every AXSAccessToken with a TokenDeserializer.
 */
package com.belrelia.sdk.auth.api.token.legacy

import com.belrelia.sdk.api.BaseApiParser
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.auth.api.token.TokenDeserializer
import com.belrelia.sdk.shared.models.AXSAccessToken
import com.google.gson.GsonBuilder
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

@Factory(binds = [JsonParser::class])
@Named("LegacyToken")
internal class LegacyTokenApiParser : BaseApiParser() {

    /**
     * A new deserializer is made each time setup runs.
     */
    override fun setup(builder: GsonBuilder): GsonBuilder =
        builder.registerTypeAdapter(AXSAccessToken::class.java, TokenDeserializer())
}
