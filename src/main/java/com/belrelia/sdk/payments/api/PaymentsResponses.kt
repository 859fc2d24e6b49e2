package com.belrelia.sdk.payments.api

import com.belrelia.sdk.payments.models.AXSBankCard

/**
 * The body of an added or updated card: the card as stored.
 */
internal data class AddCreditCardResponse(
    val creditCard: AXSBankCard,
)

/**
 * The body of the member balance call: the sales balance.
 */
internal data class GetBalanceResponse(
    val balance: Float,
)

/**
 * The body of an added (POST) or updated (PATCH) card; id is sent only by an update.
 */
internal data class CreditCardPayload(
    val id: String? = null,
    val creditCardNumber: String,
    val expirationDate: String,
    val nameOnCard: String,
    val type: Int,
    val billingInfo: Address,
    val token: String?,
) {
    data class Address(
        val address1: String,
        val address2: String?,
        val city: String,
        val state: String,
        val zipCode: String,
        val country: String,
    )
}

/**
 * The body of a balance transfer to a payout method.
 */
internal data class TransferFundsPayload(
    val memberId: Long,
    val settlementMethodId: String,
    val amount: Double,
    val specialInstructions: String?,
)
