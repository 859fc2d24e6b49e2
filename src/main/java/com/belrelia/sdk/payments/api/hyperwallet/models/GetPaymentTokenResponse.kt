/*
 * Wraps the list of payment token strings returned in a response.
 */
package com.belrelia.sdk.payments.api.hyperwallet.models

internal data class GetPaymentTokenResponse(val tokens: List<String>)
