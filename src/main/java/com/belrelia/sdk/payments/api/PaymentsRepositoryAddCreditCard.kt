/*
 * Maps an add-credit-card response to the card it carries.
 */
package com.belrelia.sdk.payments.api

import com.belrelia.sdk.payments.models.AXSBankCard

internal val addCreditCardResponseToCard: suspend (AddCreditCardResponse) -> AXSBankCard =
    { it.creditCard }
