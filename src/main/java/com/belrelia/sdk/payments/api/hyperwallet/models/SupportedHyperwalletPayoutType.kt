package com.belrelia.sdk.payments.api.hyperwallet.models

import com.belrelia.sdk.payments.models.AXSHyperwalletAccount

/**
 * Data class for the supported Hyperwallet payout configuration types
 * Hyperwallet has many ways of payout depending on the output currency, region, and country
 * @property type The AXS Payments Account Type
 * @property currency The Hyperwallet currency code for this type
 * @property country The country code for this type
 */
data class SupportedHyperwalletPayoutType(
    val type: AXSHyperwalletAccount.Type,
    val currency: String,
    val country: String
)
