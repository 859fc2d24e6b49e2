/*
 * Gson deserializers for the Hyperwallet answers: payout accounts of three kinds, created account
 * tokens, payment provider tokens, the graph answers for payout types and their fields, and the
 * authentication token. Missing optional values become empty strings, false or null. A missing
 * required token fails with JsonParseException, which Gson passes on to the caller.
 */
package com.belrelia.sdk.payments.api.hyperwallet.models

import com.belrelia.sdk.api.optBoolean
import com.belrelia.sdk.api.optInt
import com.belrelia.sdk.api.optJsonArray
import com.belrelia.sdk.api.optJsonObject
import com.belrelia.sdk.api.optString
import com.belrelia.sdk.auth.managers.AuthSecurityManager
import com.belrelia.sdk.auth.models.AXSBankAccount
import com.belrelia.sdk.payments.models.AXSBankCard
import com.belrelia.sdk.payments.models.AXSHyperwalletAccount
import com.belrelia.sdk.payments.models.AXSHyperwalletAuthData
import com.belrelia.sdk.shared.models.AXSTime
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import java.lang.reflect.Type

/**
 * Reads one payout account by its "type" code: a bank account (last digits, purpose, bank and
 * holder names), a debit card (number, brand, expiry) or a PayPal account (email).
 */
internal class HyperwalletAccountDeserializer : JsonDeserializer<AXSHyperwalletAccount> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): AXSHyperwalletAccount {
        val o = json.asJsonObject
        // The settlement method id comes first and the plain id is the fallback; an account with
        // neither gets an empty id.
        val id = o.optString("settlementMethodId") ?: o.optString("id").orEmpty()
        val token = o.optString("token").orEmpty()
        // Only BankAccount and DebitCard have their own branches. Any other parsed type, PayPal
        // included, is read as a PayPal account with just an email.
        return when (AXSHyperwalletAccount.Type.parse(o.optString("type").orEmpty())) {
            // Only the last four characters of bankAccountId are kept, so "000123456789" gives
            // "6789", and a shorter id is kept whole. An unknown purpose falls back to Checking.
            AXSHyperwalletAccount.Type.BankAccount -> AXSHyperwalletAccount.BankAccount(
                id = id,
                token = token,
                lastDigits = o.optString("bankAccountId").orEmpty().takeLast(4),
                accountType = AXSBankAccount.Type.fromKey(o.optString("bankAccountPurpose").orEmpty()) ?: AXSBankAccount.Type.Checking,
                bankName = o.optString("bankName").orEmpty(),
                firstName = o.optString("firstName").orEmpty(),
                lastName = o.optString("lastName").orEmpty(),
            )
            // The card brand is parsed to a card type and stays null when absent. The expiry
            // string goes to AXSTime as given, even when it is null.
            AXSHyperwalletAccount.Type.DebitCard -> AXSHyperwalletAccount.BankCard(
                id = id,
                token = token,
                cardNumber = o.optString("cardNumber").orEmpty(),
                cardType = o.optString("cardBrand")?.let { AXSBankCard.Type.parse(it) },
                expirationDate = AXSTime(o.optString("dateOfExpiry")),
            )
            else -> AXSHyperwalletAccount.Paypal(
                id = id,
                token = token,
                email = o.optString("email").orEmpty(),
            )
        }
    }
}

/** Reads the token of a created account, given flat or inside "account". */
internal class CreateHyperwalletAccountResponseDeserializer : JsonDeserializer<CreateHyperwalletAccountResponse> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): CreateHyperwalletAccountResponse {
        val o = json.asJsonObject
        // The flat token is tried first, then account.token. For example, {"account": {"token":
        // "a"}} gives "a".
        val token = o.optString("token") ?: o.optJsonObject("account")?.optString("token")
        return CreateHyperwalletAccountResponse(token ?: throw JsonParseException("No account token"))
    }
}

/** Reads the payment provider's client tokens: {"tokens": ["..."]}. */
internal class GetPaymentTokenResponseDeserializer : JsonDeserializer<GetPaymentTokenResponse> {
    /**
     * A body without "tokens" yields an empty list.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?) =
        GetPaymentTokenResponse(json.asJsonObject.optJsonArray("tokens")?.mapNotNull { it.asString } ?: emptyList())
}

/**
 * Reads the payout types of the program from the graph answer
 * {"data": {"payoutTypes": [{"type", "currency", "country"}]}}; types this SDK doesn't know are
 * left out.
 */
internal class GetSupportedHyperwalletPayoutTypesResponseDeserializer : JsonDeserializer<GetSupportedHyperwalletPayoutTypesResponse> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): GetSupportedHyperwalletPayoutTypesResponse {
        // Each entry whose type fails to parse is dropped. runCatching turns a throw from parse
        // into null and mapNotNull skips it, so one unknown type doesn't fail the whole list.
        val types = json.asJsonObject.optJsonObject("data")?.optJsonArray("payoutTypes").orEmpty().mapNotNull { element ->
            val o = element.asJsonObject
            val type = runCatching { AXSHyperwalletAccount.Type.parse(o.optString("type").orEmpty()) }.getOrNull()
            type?.let { SupportedHyperwalletPayoutType(it, o.optString("currency").orEmpty(), o.optString("country").orEmpty()) }
        }
        return GetSupportedHyperwalletPayoutTypesResponse(types)
    }

    /**
     * Lets a missing payoutTypes array read as an empty list.
     */
    private fun com.google.gson.JsonArray?.orEmpty(): List<JsonElement> = this?.toList() ?: emptyList()
}

/**
 * Reads the fields a payout type asks for from the graph answer {"data": {"fields": [...]}}: each
 * with its category, data type (TEXT, NUMBER, EXPIRY_DATE or SELECTION with its options), limits,
 * pattern and validation messages.
 */
internal class PayoutMethodFieldsDeserializer : JsonDeserializer<PayoutMethodFieldsResponse> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): PayoutMethodFieldsResponse {
        // A missing data or fields object gives no fields rather than an error.
        val fields = json.asJsonObject.optJsonObject("data")?.optJsonArray("fields")?.map { field(it.asJsonObject) } ?: emptyList()
        return PayoutMethodFieldsResponse(fields)
    }

    /**
     * Category names match case-insensitively, with Unknown as the fallback. The data type is
     * upper-cased first, so "selection" and "SELECTION" both give Selection, and any other or
     * missing value gives Text.
     */
    private fun field(o: JsonObject): PayoutMethodField {
        // messages is null when validationMessages is absent, which leaves all three messages
        // null.
        val messages = o.optJsonObject("validationMessages")
        return PayoutMethodField(
            category = PayoutMethodField.Category.entries.firstOrNull { it.name.equals(o.optString("category"), ignoreCase = true) }
                ?: PayoutMethodField.Category.Unknown,
            dataType = when (o.optString("dataType")?.uppercase()) {
                "NUMBER" -> PayoutMethodField.DataType.Number
                "EXPIRY_DATE" -> PayoutMethodField.DataType.ExpirationDate
                "SELECTION" -> PayoutMethodField.DataType.Selection(
                    o.optJsonArray("fieldSelectionOptions")?.map {
                        // A choice without a label or value gets an empty one in its place.
                        PayoutMethodField.DataType.Selection.Choice(it.optString("label").orEmpty(), it.optString("value").orEmpty())
                    } ?: emptyList()
                )
                else -> PayoutMethodField.DataType.Text
            },
            isRequired = o.optBoolean("isRequired") ?: false,
            label = o.optString("label").orEmpty(),
            minLength = o.optInt("minLength"),
            maxLength = o.optInt("maxLength"),
            name = o.optString("name").orEmpty(),
            placeholder = o.optString("placeholder"),
            regularExpression = o.optString("regularExpression"),
            validationMessages = PayoutMethodField.ValidationMessages(
                empty = messages?.optString("empty"),
                length = messages?.optString("length"),
                pattern = messages?.optString("pattern"),
            ),
        )
    }
}

/**
 * Reads the Hyperwallet authentication answer {"value": JWT}: the token's claims carry the REST
 * host ("rest-uri") and the program token ("program-token") the account calls use.
 */
internal class AuthenticateHyperwalletDataDeserializer(
    private val securityManager: AuthSecurityManager,
) : JsonDeserializer<AXSHyperwalletAuthData> {
    /**
     * The answer must hold "value", and the token's claims must hold both rest-uri and
     * program-token. A missing one throws JsonParseException from inside the parseJwt block.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): AXSHyperwalletAuthData {
        val jwt = json.optString("value") ?: throw JsonParseException("No authentication token")
        return securityManager.parseJwt(jwt) { claims ->
            AXSHyperwalletAuthData(
                host = claims.optString("rest-uri") ?: throw JsonParseException("No REST host"),
                token = claims.optString("program-token") ?: throw JsonParseException("No program token"),
            )
        }
    }
}
