/*
 * Merges a user's bank and Hyperwallet payout methods into one list, bank accounts first.
 */
package com.belrelia.sdk.payments.managers

import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.payments.models.AXSPayoutMethod

internal fun combinePayoutMethods(
    userProfile: AXSUserProfile?,
    loadPayoutsResult: List<AXSPayoutMethod.BankAccount>,
    loadHyperWalletPayoutsResult: List<AXSPayoutMethod.HyperwalletAccount>,
): List<AXSPayoutMethod> {
    // A null profile yields an empty list, even when both loaded lists hold methods.
    return if (userProfile != null) {
        loadPayoutsResult + loadHyperWalletPayoutsResult
    } else {
        emptyList()
    }
}
