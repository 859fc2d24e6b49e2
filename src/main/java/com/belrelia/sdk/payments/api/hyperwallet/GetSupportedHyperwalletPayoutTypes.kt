/*
 * Invoked as a function, returns the types property of a
 * GetSupportedHyperwalletPayoutTypesResponse, with no filtering or copying.
 */
package com.belrelia.sdk.payments.api.hyperwallet

import com.belrelia.sdk.payments.api.hyperwallet.models.GetSupportedHyperwalletPayoutTypesResponse

internal class GetSupportedHyperwalletPayoutTypes {
    suspend operator fun invoke(response: GetSupportedHyperwalletPayoutTypesResponse) = response.types
}
