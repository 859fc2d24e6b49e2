/*
 * Configures the Gson behind the Payments JSON parser so that bank cards, addresses and
 * bank-account list responses go through custom deserializers rather than default reflection; the
 * card and address deserializers share the injected GeoManager.
 */
package com.belrelia.sdk.payments.api

import com.belrelia.sdk.api.BaseApiParser
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.payments.models.AXSBankCard
import com.belrelia.sdk.shared.models.AXSAddress
import com.belrelia.sdk.ui.managers.GeoManager
import com.google.gson.GsonBuilder
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

/**
 * Internal parser class for handling Payments data in JSON format
 */
@Factory(binds = [JsonParser::class])
@Named("Payments")
internal class PaymentsApiParser(
    private val geoManager: GeoManager,
) : BaseApiParser() {
    /**
     * Each adapter replaces Gson's default mapping only for that exact class, not its subtypes.
     */
    override fun setup(builder: GsonBuilder): GsonBuilder = builder
        .registerTypeAdapter(AXSBankCard::class.java, CreditCardDeserializer(geoManager))
        .registerTypeAdapter(AXSAddress::class.java, AddressDeserializer(geoManager))
        .registerTypeAdapter(GetBankAccountsResponse::class.java, GetBankAccountsResponseDeserializer())
}
