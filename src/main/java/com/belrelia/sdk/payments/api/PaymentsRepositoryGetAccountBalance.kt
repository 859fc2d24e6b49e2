/*
 * Extracts the balance figure from a balance response as a Float.
 */
package com.belrelia.sdk.payments.api

internal val getBalanceResponseToAmount: suspend (GetBalanceResponse) -> Float = { it.balance }
