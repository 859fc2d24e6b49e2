/*
 * Invoked as a function, returns the fields property of a PayoutMethodFieldsResponse unchanged.
 */
package com.belrelia.sdk.payments.api.hyperwallet

import com.belrelia.sdk.payments.api.hyperwallet.models.PayoutMethodFieldsResponse

internal class GetFieldsForHyperwalletPayoutType {
    suspend operator fun invoke(response: PayoutMethodFieldsResponse) = response.fields
}
