/*
 * Invoked as a function, returns the token property of the given CreateHyperwalletAccountResponse
 * unchanged.
 */
package com.belrelia.sdk.payments.api.hyperwallet

import com.belrelia.sdk.payments.api.hyperwallet.models.CreateHyperwalletAccountResponse

internal class CreateHyperwalletAccountToken {
    suspend operator fun invoke(response: CreateHyperwalletAccountResponse) = response.token
}
