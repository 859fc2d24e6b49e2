/*
 * Supplies the JSON parser that is bound under the Accounts name and injected into AccountsApi. It
 * extends the base parser's Gson setup so that AXSCustomerInfo values are decoded by
 * CustomerInfoDeserializer.
 */
package com.belrelia.sdk.auth.api.accounts

import com.belrelia.sdk.api.BaseApiParser
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.auth.models.AXSCustomerInfo
import com.google.gson.GsonBuilder
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

@Factory(binds = [JsonParser::class])
@Named("Accounts")
internal class AccountsApiParser : BaseApiParser() {

    override fun setup(builder: GsonBuilder) = builder
        .registerTypeAdapter(AXSCustomerInfo::class.java, CustomerInfoDeserializer())
}
