/*
 * Turns each nullable profile from the flow into a ResaleContract.User and forwards it to the
 * wrapped collector, reading user details from the UserReducer's managers and config.
 */
package com.belrelia.sdk.resale.ui.reducers

import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.resale.ui.ResaleContract

import kotlinx.coroutines.flow.FlowCollector

class UserReducerProfileCollector<T>(
    private val collector: FlowCollector<ResaleContract.User>,
    private val reducer: UserReducer,
) : FlowCollector<AXSUserProfile?> {
    override suspend fun emit(value: AXSUserProfile?) {
        // A null profile forwards a default User instead of skipping the emission.
        collector.emit(
            value?.let {
                // Payouts count as disabled when flash users lack them or the config sets them
                // false; a null config alone does not disable them.
                ResaleContract.User(
                    reducer.flashAccountsManager.getDefaultFlashUser(),
                    !reducer.payoutsManager.arePayoutMethodsEnabledForFlashUsers() ||
                            reducer.accountConfig?.payoutMethodsEnabled == false,
                    reducer.paymentsManager.isPaypalRequiredForUser(),
                    reducer.form1099UrlsProvider.kycUrl.takeIf { value.isKYCRequired == true },
                )
            } ?: ResaleContract.User()
        )
    }
}
