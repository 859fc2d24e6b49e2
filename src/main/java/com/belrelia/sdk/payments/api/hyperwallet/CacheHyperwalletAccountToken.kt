/*
 * Invoked as a function, returns the token property of the given CacheHyperwalletAccountResponse
 * unchanged.
 */
package com.belrelia.sdk.payments.api.hyperwallet

import com.belrelia.sdk.payments.api.hyperwallet.models.CacheHyperwalletAccountResponse

internal class CacheHyperwalletAccountToken {
    suspend operator fun invoke(response: CacheHyperwalletAccountResponse) = response.token
}
