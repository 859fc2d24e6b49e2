package com.belrelia.sdk.payments.models

import com.belrelia.sdk.shared.models.AXSCountry
import com.belrelia.sdk.shared.models.AXSState

/**
 * The card a user typed in to add or edit: its number, expiry and CVV, the card type code and
 * the billing address. The API sends the number and address; Braintree tokenizes the card.
 */
data class AXSCreditCardInfo(
    val creditCardNumber: String,
    val expirationMonth: Int,
    val expirationYear: Int,
    val cvv: String?,
    val nameOnCard: String,
    val typeId: Int,
    val billingAddress1: String,
    val billingAddress2: String?,
    val city: String,
    val state: AXSState?,
    val zipCode: String,
    val country: AXSCountry,
)
