/*
 * Turns payments JSON into models for Gson: a stored card with its billing address, and the list
 * of bank accounts. Each bank account is read through the deserializer the context holds for
 * AXSBankAccount.
 */
package com.belrelia.sdk.payments.api

import com.belrelia.sdk.api.optBoolean
import com.belrelia.sdk.api.optInt
import com.belrelia.sdk.api.optJsonObject
import com.belrelia.sdk.api.optString
import com.belrelia.sdk.payments.models.AXSBankCard
import com.belrelia.sdk.shared.models.AXSAddress
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.belrelia.sdk.ui.managers.GeoManager
import java.lang.reflect.Type

/**
 * Reads a stored card: id, last digits, expiry, type (code or name), name on card and billing
 * address. A card without displayToCustomer is shown.
 */
internal class CreditCardDeserializer(private val geoManager: GeoManager) : JsonDeserializer<AXSBankCard> {
    override fun deserialize(root: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): AXSBankCard {
        val json = root.asJsonObject
        // The type is read first as a number; when that gives null, the same field is read as
        // text. The type stays null when neither parses.
        val type = json.optInt("type")?.let { AXSBankCard.Type.parse(it) }
            ?: json.optString("type")?.let { AXSBankCard.Type.parse(it) }
        // id is required, and billingInfo must be present, since the !! throws on a card without
        // it. Missing expiry parts become 0, and a missing debit flag becomes false.
        return AXSBankCard(
            id = json["id"].asString,
            lastDigits = json.optString("lastDigits").orEmpty(),
            expirationMonth = json.optInt("expirationMonth") ?: 0,
            expirationYear = json.optInt("expirationYear") ?: 0,
            type = type,
            nameOnCard = json.optString("nameOnCard").orEmpty(),
            isDebit = json.optBoolean("isDebit") ?: false,
            displayToCustomer = json.optBoolean("displayToCustomer") ?: true,
            address = AddressDeserializer(geoManager).deserialize(json.optJsonObject("billingInfo")!!, AXSAddress::class.java, context),
            contextId = json.optString("contextId"),
        )
    }
}

/**
 * Reads the secondary bank accounts: {"accounts": [...]}, each with its billing address.
 */
internal class GetBankAccountsResponseDeserializer : JsonDeserializer<GetBankAccountsResponse> {
    override fun deserialize(root: JsonElement, typeOfT: Type?, context: JsonDeserializationContext): GetBankAccountsResponse {
        // A response without "accounts" yields an empty list rather than failing.
        val accounts = root.asJsonObject.getAsJsonArray("accounts")
            ?.map { context.deserialize<com.belrelia.sdk.auth.models.AXSBankAccount>(it, com.belrelia.sdk.auth.models.AXSBankAccount::class.java) }
            .orEmpty()
        return GetBankAccountsResponse(accounts)
    }
}
