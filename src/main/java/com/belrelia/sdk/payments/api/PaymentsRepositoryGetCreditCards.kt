/*
 * Reduces a credit-cards list response to just its list of cards.
 */
package com.belrelia.sdk.payments.api

import com.belrelia.sdk.payments.models.AXSBankCard

internal val getCreditCardsResponseToCards: suspend (GetCreditCardsResponse) -> List<AXSBankCard> = { it.creditCards }
