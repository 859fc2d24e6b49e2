/*
 * Invoked as a function, returns the tokens property of a GetPaymentTokenResponse unchanged.
 */
package com.belrelia.sdk.payments.api.hyperwallet

import com.belrelia.sdk.payments.api.hyperwallet.models.GetPaymentTokenResponse

internal class GetBrainTreeTokens {
    suspend operator fun invoke(response: GetPaymentTokenResponse) = response.tokens
}
