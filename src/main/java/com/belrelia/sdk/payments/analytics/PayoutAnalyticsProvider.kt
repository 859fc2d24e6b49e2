/*
 * Returns the resale analytics when isFromResale is true, otherwise the account analytics; each is
 * injected once into this singleton.
 */
package com.belrelia.sdk.payments.analytics

import org.koin.core.annotation.Single

@Single
class PayoutAnalyticsProvider(
    private val resaleAnalytics: PayoutResaleAnalytics,
    private val accountAnalytics: PayoutAccountAnalytics
) {
    fun analytics(isFromResale: Boolean): PayoutAnalytics =
        if (isFromResale) resaleAnalytics else accountAnalytics
}
