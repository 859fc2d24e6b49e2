/*
 * Configures Gson for Hyperwallet payloads: setup adds a custom deserializer to the builder it
 * receives for each of six response and model types. Koin creates a new instance for each
 * injection and exposes it as a JsonParser qualified by the name Hyperwallet, so consumers must
 * ask for that name to get these adapters. Only the auth-data deserializer takes a dependency, the
 * injected AuthSecurityManager.
 */
package com.belrelia.sdk.payments.api.hyperwallet

import com.belrelia.sdk.api.BaseApiParser
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.auth.managers.AuthSecurityManager
import com.belrelia.sdk.payments.api.hyperwallet.models.AuthenticateHyperwalletDataDeserializer
import com.belrelia.sdk.payments.api.hyperwallet.models.CreateHyperwalletAccountResponse
import com.belrelia.sdk.payments.api.hyperwallet.models.CreateHyperwalletAccountResponseDeserializer
import com.belrelia.sdk.payments.api.hyperwallet.models.GetPaymentTokenResponse
import com.belrelia.sdk.payments.api.hyperwallet.models.GetPaymentTokenResponseDeserializer
import com.belrelia.sdk.payments.api.hyperwallet.models.GetSupportedHyperwalletPayoutTypesResponse
import com.belrelia.sdk.payments.api.hyperwallet.models.GetSupportedHyperwalletPayoutTypesResponseDeserializer
import com.belrelia.sdk.payments.api.hyperwallet.models.HyperwalletAccountDeserializer
import com.belrelia.sdk.payments.api.hyperwallet.models.PayoutMethodFieldsDeserializer
import com.belrelia.sdk.payments.api.hyperwallet.models.PayoutMethodFieldsResponse
import com.belrelia.sdk.payments.models.AXSHyperwalletAccount
import com.belrelia.sdk.payments.models.AXSHyperwalletAuthData
import com.google.gson.GsonBuilder
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

@Factory(binds = [JsonParser::class])
@Named(value = "Hyperwallet")
internal class HyperwalletApiParser(
    private val securityManager: AuthSecurityManager
) : BaseApiParser() {
    /**
     * Chains all six registrations on the one builder and returns it. Gson overwrites an earlier
     * adapter registered for the same type, so adding a second adapter for a listed type replaces
     * the one here.
     */
    override fun setup(builder: GsonBuilder): GsonBuilder =
        builder.registerTypeAdapter(GetSupportedHyperwalletPayoutTypesResponse::class.java, GetSupportedHyperwalletPayoutTypesResponseDeserializer())
            .registerTypeAdapter(GetPaymentTokenResponse::class.java, GetPaymentTokenResponseDeserializer())
            .registerTypeAdapter(AXSHyperwalletAccount::class.java, HyperwalletAccountDeserializer())
            .registerTypeAdapter(CreateHyperwalletAccountResponse::class.java, CreateHyperwalletAccountResponseDeserializer())
            .registerTypeAdapter(AXSHyperwalletAuthData::class.java, AuthenticateHyperwalletDataDeserializer(securityManager))
            .registerTypeAdapter(PayoutMethodFieldsResponse::class.java, PayoutMethodFieldsDeserializer())
}
