/*
 * Wraps the list of payout method fields carried by a response.
 */
package com.belrelia.sdk.payments.api.hyperwallet.models

internal data class PayoutMethodFieldsResponse(val fields: List<PayoutMethodField>)
