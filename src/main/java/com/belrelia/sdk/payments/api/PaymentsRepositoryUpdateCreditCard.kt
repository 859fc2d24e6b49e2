/*
 * Takes the card from an update reply, typed as the add-card response.
 */
package com.belrelia.sdk.payments.api

import com.belrelia.sdk.payments.models.AXSBankCard

internal val updateCreditCardResponseToCard: suspend (AddCreditCardResponse) -> AXSBankCard =
    { it.creditCard }
