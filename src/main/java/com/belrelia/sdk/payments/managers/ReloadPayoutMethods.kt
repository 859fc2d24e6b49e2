/*
 * Reloads one user's payout methods from bank and Hyperwallet sources concurrently in the caller's
 * scope and folds both outcomes into one Result.
 */
package com.belrelia.sdk.payments.managers

import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.payments.models.AXSPayoutMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.reloadPayoutMethodsResult(
    manager: PayoutsManager,
    user: AXSFlashUser,
): Result<List<AXSPayoutMethod>> {
    // The bank reload runs only when Hyperwallet bank accounts are unsupported for the user; both
    // requests start before either is awaited.
    val results = listOfNotNull(
        if (!manager.isHyperwalletBankAccountSupported(user)) {
            async { manager.reloadBankAccounts(user).execute() }
        } else {
            null
        },
        async { manager.reloadHyperwalletAccounts(user) },
    ).awaitAll()

    // Succeeds with every loaded method if any source loaded; otherwise fails with the first error.
    return when {
        // Example: bank fails and Hyperwallet returns two accounts, so the result succeeds with
        // those two.
        results.any { it.isSuccess } -> Result.success(results.mapNotNull { it.getOrNull() }.flatten())
        else -> Result.failure(results.firstNotNullOf { it.exceptionOrNull() })
    }
}
