/*
 * Builds Koin parameters for the edit-payout-method screen. It first finds the flash user for the
 * route's member and region, then looks up that user's payout method by the route id.
 */
package com.belrelia.sdk.payments.navigation

import androidx.compose.runtime.Composable
import com.belrelia.sdk.auth.managers.FlashAccountsManager
import com.belrelia.sdk.payments.AXSPaymentsUI
import com.belrelia.sdk.payments.managers.PayoutsManager
import org.koin.compose.koinInject
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/**
 * Parameters are passed as payout method, then flash account. When no flash user is found, both
 * are null.
 */
internal val EditPayoutMethodParams: @Composable (AXSPaymentsUI.EditPayoutMethod) -> ParametersHolder =
    { route ->
        val flashAccountsManager: FlashAccountsManager = koinInject()
        val flashAccount = flashAccountsManager.getFlashUser(route.memberId, route.region)
        // The payout method can only be looked up for a known flash user
        val payoutMethod = flashAccount?.let {
            val payoutsManager: PayoutsManager = koinInject()
            payoutsManager.getPayoutMethod(route.id, it)
        }
        parametersOf(payoutMethod, flashAccount)
    }
