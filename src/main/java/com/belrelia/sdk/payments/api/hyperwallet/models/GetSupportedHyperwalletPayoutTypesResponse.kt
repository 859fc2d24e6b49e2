/*
 * Wraps the list of supported Hyperwallet payout types from a response.
 */
package com.belrelia.sdk.payments.api.hyperwallet.models

internal data class GetSupportedHyperwalletPayoutTypesResponse(val types: List<SupportedHyperwalletPayoutType>)
