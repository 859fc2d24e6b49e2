/*
 * Invoked as a function, returns the data value nested under the response's accounts property,
 * skipping that wrapper.
 */
package com.belrelia.sdk.payments.api.hyperwallet

import com.belrelia.sdk.payments.api.hyperwallet.models.GetHyperwalletAccountsResponse

internal class GetHyperwalletAccounts {
    suspend operator fun invoke(response: GetHyperwalletAccountsResponse) = response.accounts.data
}
