/*
 * Builds the JSON text of the two Paylution graph queries: the payout types of a user, and the
 * fields a payout type needs. Both go through one helper that pairs a query with its variables.
 */
package com.belrelia.sdk.payments.api.hyperwallet

import com.belrelia.sdk.payments.api.hyperwallet.models.SupportedHyperwalletPayoutType
import com.google.gson.JsonObject
import org.koin.core.annotation.Factory

/**
 * Builds the bodies of the Paylution graph calls: a query and its variables, the Hyperwallet user
 * token among them (the only credential these calls carry).
 */
@Factory
internal class HyperwalletQueryProvider {

    fun getSupportedPayoutTypes(token: String): String =
        body(QUERY_PAYOUT_TYPES, "userToken" to token)

    /**
     * type, country and currency come from a payout type that the payout types query returned.
     */
    fun getFieldsForPayoutType(token: String, payoutType: SupportedHyperwalletPayoutType): String =
        body(
            QUERY_FIELDS,
            "userToken" to token,
            "type" to payoutType.type.code,
            "country" to payoutType.country,
            "currency" to payoutType.currency,
        )

    /**
     * For example, body(QUERY_PAYOUT_TYPES, "userToken" to "t") gives {"query":"query
     * PayoutTypes...","variables":{"userToken":"t"}}. Gson escapes quotes inside the values.
     */
    private fun body(query: String, vararg variables: Pair<String, String>): String =
        JsonObject().apply {
            addProperty("query", query)
            add("variables", JsonObject().apply { variables.forEach { (k, v) -> addProperty(k, v) } })
        }.toString()

    private companion object {
        // The dollar signs are escaped so that Kotlin keeps them as GraphQL variable markers
        // instead of string templates.
        const val QUERY_PAYOUT_TYPES =
            "query PayoutTypes(\$userToken: String!) { payoutTypes(userToken: \$userToken) { type currency country } }"
        const val QUERY_FIELDS =
            "query Fields(\$userToken: String!, \$type: String!, \$country: String!, \$currency: String!) " +
                "{ fields(userToken: \$userToken, type: \$type, country: \$country, currency: \$currency) " +
                "{ category dataType isRequired label minLength maxLength name placeholder regularExpression " +
                "validationMessages { empty length pattern } fieldSelectionOptions { label value } } }"
    }
}
