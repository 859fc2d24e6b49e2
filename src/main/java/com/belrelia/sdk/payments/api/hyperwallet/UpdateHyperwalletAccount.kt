/*
 * Invoked as a function, returns the account property of a HyperwalletAccountResponse unchanged.
 */
package com.belrelia.sdk.payments.api.hyperwallet

import com.belrelia.sdk.payments.api.hyperwallet.models.HyperwalletAccountResponse

internal class UpdateHyperwalletAccount {
    suspend operator fun invoke(response: HyperwalletAccountResponse) = response.account
}
