package com.belrelia.sdk.payments.api

/**
 * Only the balance field is kept, as a Float, from the response.
 */
private val getBalanceResponseToAmount: suspend (GetBalanceResponse) -> Float = { it.balance }
