/*
 * Sends payout analytics with event names that start with "account". Because of @Factory, Koin
 * builds a new instance each time one is resolved.
 */
package com.belrelia.sdk.payments.analytics

import com.belrelia.sdk.analytics.AnalyticsProvider
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.payments.models.AXSPayoutMethod
import org.koin.core.annotation.Factory

@Factory
class PayoutAccountAnalytics : PayoutAnalytics {
    /**
     * Passes both dependencies straight to the PayoutAnalytics superclass constructor.
     */
    constructor(
        analytics: AnalyticsProvider,
        profileManager: ProfileManager
    ) : super(analytics, profileManager)

    /**
     * Calls the two-argument overload, which takes the event name first.
     */
    override fun hyperwalletAccountCreated(flashUser: AXSFlashUser) =
        hyperwalletAccountCreated("accountHyperwalletAccountCreated", flashUser)

    override fun payoutMethodAdded(payoutMethod: AXSPayoutMethod, flashUser: AXSFlashUser) =
        payoutMethodAdded("accountPayoutAccounts", payoutMethod, flashUser)
}
