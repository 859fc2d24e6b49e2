package com.belrelia.sdk.payments.api

import com.belrelia.sdk.payments.models.AXSBankCard

/**
 * Wraps a list of AXSBankCard under the creditCards property.
 */
internal data class GetCreditCardsResponse(
    val creditCards: List<AXSBankCard>,
)
